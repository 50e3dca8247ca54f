/*
 * Static entry points over the AdUnion SDK let the game show splash, interstitial, rewarded-video
 * and native ads, and forward the SDK's events to the game's callbacks. Everything is static:
 * init4399 stores the Activity that every loader uses, so it must run first. Each show call stores
 * the game's callback in a field before a new ad object is loaded; the SDK listener shows the ad
 * on load only while that callback is set, and clears it after a close or failure. Native ads take
 * a fixed order: loadNativeData fetches the entity into adUnionNative/adEntity and returns JSON,
 * and oncreateDialog then shows a full-screen countdown dialog for it. The dialog uses
 * ImageLoader, so initImageLoader must run before it.
 */
package com.qualatec.twgame.tw4399;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mob4399.adunion.AdUnionInterstitial;
import com.mob4399.adunion.AdUnionNative;
import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.AdUnionSplash;
import com.mob4399.adunion.AdUnionVideo;
import com.mob4399.adunion.listener.OnAuInitListener;
import com.mob4399.adunion.listener.OnAuInterstitialAdListener;
import com.mob4399.adunion.listener.OnAuSplashAdListener;
import com.mob4399.adunion.listener.OnAuVideoAdListener;
import com.mob4399.adunion.model.NativeAdEntity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.Resource;
import com.qualatec.twgame.tools.Tools;

import java.util.List;

public class TW4399Manager {

  /**
   * Set only by init4399; every load and show method dereferences it.
   */
  public static Activity mActivity = null;
  /**
   * Replaced on each loadScreenAd call, so the listener's show() always acts on the most recently
   * created interstitial.
   */
  public static AdUnionInterstitial adUnionInterstitial = null;
  public static AdUnionVideo videoAd = null;
  /**
   * adUnionNative and adEntity are written by loadNativeData and read later by oncreateDialog,
   * onExposuredNativeAD and onAdClick.
   */
  public static AdUnionNative adUnionNative = null;
  public static NativeAdEntity adEntity = null;

  /**
   * Non-null means the game asked to show a video: the load listener then shows the ad, and
   * oncreateDialog picks native-video mode.
   */
  public static MediaCallback mMediaCallback = null;
  public static ScreenCallback mScreenCallback = null;

  /**
   * Both are written by loadSplashAd and read by the splash listener, so they refer to the most
   * recent splash overlay.
   */
  private static ViewGroup mViewGroup = null;
  private static FrameLayout frameLayout = null;
  private static TextView tv_close = null;
  /**
   * Written by the countdown thread and by click handlers on the UI thread, and read by the
   * Handler, hence volatile.
   */
  private static volatile int time;//倒计时
  /**
   * Assigned near the end of oncreateDialog; the click listeners and the countdown thread read
   * this field only when they run.
   */
  private static AlertDialog mDialog = null;
  private static final int NATIVE_FLASH = 1;//原生开屏
  private static final int NATIVE_MEDIA = 2;//原生视频
  private static int nativeFlashType = 0;//原生开屏1   原生视频2, set by oncreateDialog
  private static View view = null;

  /**
   * The SDK's init result is only logged, so callers are not told when init fails.
   */
  public static void init4399(Activity activity, String appId) {
    mActivity = activity;
    AdUnionSDK.init(activity, appId, new OnAuInitListener() {
      @Override public void onSucceed() {
        LogUtils.i("init onsucceed!");
      }

      @Override public void onFailed(String s) {
        LogUtils.i("init onFailed!");
      }
    });
  }

  /**
   * Shared by all splash loads; on failure or dismissal it removes the overlay that loadSplashAd
   * stored last.
   */
  public static OnAuSplashAdListener onAuSplashAdListener = new OnAuSplashAdListener() {
    public void onSplashLoadFailed(String message) { //开屏广告获取失败
      LogUtils.i("onSplashLoadFailed message:" + message);
      mViewGroup.removeView(frameLayout);
    }

    public void onSplashExposure() { //开屏广告展示
      LogUtils.i("onSplashExposure");
    }

    public void onSplashClicked() { //开屏广告被点击
      LogUtils.i("onSplashClicked");
    }

    public void onSplashDismissed() { //开屏广告被关闭或倒计时结束
      LogUtils.i("onSplashDismissed");
      mViewGroup.removeView(frameLayout);
    }
  };

  /**
   * The SDK draws the splash into a transparent full-screen FrameLayout laid over the activity's
   * decor view. This overlay is added on every call, and the splash listener removes it when the
   * splash fails or is dismissed.
   */
  public static void loadSplashAd(final String splashId) {
    AdUnionSplash adUnionSplash = new AdUnionSplash();
    mViewGroup = (ViewGroup) mActivity.getWindow().getDecorView();
    frameLayout = new FrameLayout(mActivity);
    FrameLayout.LayoutParams lp =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
    lp.gravity = Gravity.CENTER_HORIZONTAL;
    lp.topMargin = 0;
    frameLayout.setBackgroundColor(
        Resource.getColor(mActivity, "tw_ad_transparent"));
    // The overlay is attached before the SDK call, so the SDK draws into a container that is
    // already in the window.
    mViewGroup.addView(frameLayout, lp);
    adUnionSplash.loadSplashAd(mActivity, frameLayout, splashId, onAuSplashAdListener);
  }

  /**
   * Creates a new interstitial on every call, and the listener below reads the shared
   * mScreenCallback each time it fires.
   */
  public static void loadScreenAd(final String screenId) {
    adUnionInterstitial =
        new AdUnionInterstitial(mActivity, screenId, new OnAuInterstitialAdListener() {
          @Override public void onInterstitialLoaded() {  //广告加载完成回调
            LogUtils.i("onInterstitialLoaded");
            // A non-null callback means a show was requested, so the ad is displayed as soon as it
            // loads, and that display is its exposure (the listener has no exposure callback).
            // Otherwise the load only fills the cache.
            if (null != mScreenCallback) {  //回调表示是展示插屏(但是有广告成功获取失败等情况未队列中），null != screenCallback表示此处是展示
              adUnionInterstitial.show();
              mScreenCallback.onScreenExposure();
            }
          }

          // Only a failed show is reported; clearing the callback afterwards stops later events
          // from this ad from reaching the game.
          @Override public void onInterstitialLoadFailed(String message) { //广告获取失败
            LogUtils.i("onInterstitialLoadFailed message:" + message);
            if (null != mScreenCallback) {  //是展示而不是预加载，此处广告获取失败后进行上报
              mScreenCallback.onScreenPreparedFailed(message);
              mScreenCallback = null;//回调后释放当前回调
            }
          }

          @Override public void onInterstitialClicked() {
            LogUtils.i("onInterstitialClicked");
            if (null != mScreenCallback) {
              mScreenCallback.onScreenClicked();
            }
          }

          @Override public void onInterstitialClosed() {
            LogUtils.i("onInterstitialClosed");
            if (null != mScreenCallback) {
              mScreenCallback.onScreenClosed();
              mScreenCallback = null;//回调后释放当前回调
            }
          }
        });
  }

  /**
   * The callback is stored before the load starts, so onInterstitialLoaded sees it and shows the
   * ad. With an id, the load is posted to the UI thread, so this method can be called from any
   * thread.
   */
  public static void showScreenAd(final String screenId, ScreenCallback callback) {
    mScreenCallback = callback;
    LogUtils.i("screenId:" + screenId);
    if (null != screenId) {
      LogUtils.i("展示插屏广告!");
      mActivity.runOnUiThread(new Runnable() {
        @Override public void run() {
          loadScreenAd(screenId);
        }
      });
    }
    else {
      // With a null id, the failure is reported at once, and a load is still started on the
      // calling thread.
      LogUtils.i("广告位参数为空不进行插屏广告展示!");
      mScreenCallback.onScreenPreparedFailed("预加载失败,重新进行加载!");
      loadScreenAd(screenId);
    }
  }

  /**
   * Same pattern as loadScreenAd. Here the game's exposure event comes from onVideoAdShow rather
   * than from the load callback.
   */
  public static void loadVideo(final String videoPosId) {
    videoAd = new AdUnionVideo(mActivity, videoPosId, new OnAuVideoAdListener() {

      // Without a callback the loaded video is not shown, so the load only fills the cache.
      @Override public void onVideoAdLoaded() {  //广告加载完成本回调
        LogUtils.i("onVideoAdLoaded");
        if (null != mMediaCallback) {//预加载直接进行展示
          videoAd.show();
        }
      }

      @Override public void onVideoAdShow() { //视频播放成功
        LogUtils.i("onVideoAdShow");
        if (null != mMediaCallback) {
          mMediaCallback.onMediaExposure();
        }
      }

      // The reward is always reported before the close. The callback is then cleared (as after a
      // failure), so any later SDK events for this ad are not forwarded and a later load only caches.
      @Override public void onVideoAdClosed() {
        LogUtils.i("onVideoAdClosed");

        if (null != mMediaCallback) {
          LogUtils.i("视频奖励回调");
          mMediaCallback.onMediaIncentived();
          LogUtils.i("视频关闭回调");
          mMediaCallback.onMediaClosed();
          mMediaCallback = null;//回调后释放当前回调
        }
      }

      @Override public void onVideoAdClicked() {
        LogUtils.i("onVideoAdClicked");
        if (null != mMediaCallback) {
          mMediaCallback.onMediaClicked();
        }
      }

      @Override public void onVideoAdFailed(String message) {
        LogUtils.i("onVideoAdFailed message:" + message);
        if (null != mMediaCallback) {
          mMediaCallback.onMediaPreparedFailed("message:" + message);
          mMediaCallback = null;//回调后释放当前回调
        }
      }
    });
  }

  /**
   * The video counterpart of showScreenAd: the callback is stored first, and the load runs on the
   * UI thread when an id is given.
   */
  public static void showVideo(final String videoPosId, MediaCallback mediaCallback) {
    mMediaCallback = mediaCallback;
    LogUtils.i("videoPosId:" + videoPosId);
    if (null != videoPosId) {
      LogUtils.i("展示视频广告!");
      mActivity.runOnUiThread(new Runnable() {
        @Override public void run() {
          loadVideo(videoPosId);
        }
      });
    }
    else {
      LogUtils.i("预加载失败不进行视频广告展示!");
      mMediaCallback.onMediaPreparedFailed("广告预加载失败,进行重新加载!");
      loadVideo(videoPosId);
    }
  }

  /**
   * Receives one empty message per countdown tick from oncreateDialog's thread. The message code
   * is ignored; only time and nativeFlashType decide what happens.
   */
  private static Handler mHandler = new Handler() {
    @Override public void handleMessage(Message msg) {

      // The label format follows nativeFlashType: a plain "8s" style for native video, and a "跳过"
      // prefix for the splash.
      if (nativeFlashType == NATIVE_MEDIA) {
        tv_close.setText(time + "s");
      }
      else {
        tv_close.setText(
            "跳过" + time + "s");
      }

      //原生视频倒计时结束后发放奖励并回调关闭
      if (time == 0 && nativeFlashType == NATIVE_MEDIA) {
        tv_close.setText("关闭");
        LogUtils.i("展示原生开屏广告视频类型:发放奖励!");
        mMediaCallback.onMediaIncentived();
        LogUtils.i("展示原生开屏广告视频类型:关闭!");
        mMediaCallback.onMediaClosed();
      }
    }
  };

  public static void showNativeAd(NativeCallback callback, String nativeDataId) {
  }

  /**
   * Runs synchronously: it builds a new AdUnionNative, reads one entity at once, and passes the
   * JSON to the callback on the calling thread in both branches.
   */
  public static void loadNativeData(NativeCallback callback, String nativeDataId) {
    adUnionNative = new AdUnionNative(mActivity, nativeDataId);

    adEntity = adUnionNative.getNativeAdEntity(); //获取单条广告数据
    NativeData nativeData = new NativeData();
    String json = "";
    // With an entity, the JSON carries the true code plus title, description and icon URL;
    // imageUrl and clickUrl are only logged. Without one, only the false code is set.
    if (adEntity != null) {
      String title = adEntity.title;      //广告标题
      String desc = adEntity.desc;        //广告简介
      String iconUrl = adEntity.iconUrl;      //广告图标
      List<String> imageUrl = adEntity.imageUrl;    //原生视频广告图片
      String clickUrl = adEntity.clickUrl;  //广告落地页地址
      LogUtils.i("title:"
          + title
          + ",desc:"
          + desc
          + ",iconUrl:"
          + iconUrl
          + ",imageUrl"
          + ".size:"
          + imageUrl.size()
          + ",clickUrl:"
          + clickUrl);
      nativeData.setCode(GameConstant.NATIVEDATA_CODE_TRUE);
      nativeData.setTitle(title);
      // The description goes into the content field, and the icon URL (not the image list) goes
      // into the image field.
      nativeData.setConten(desc);
      nativeData.setImgUrl(iconUrl);
      json = new Gson().toJson(nativeData);
    }
    else {
      LogUtils.i("NativeAdEntity = null 获取原生广告数据失败!");
      nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
      json = new Gson().toJson(nativeData);
    }
    callback.resultData(json);
  }

  /**
   * Needs loadNativeData to have set adUnionNative and adEntity, and initImageLoader to have run,
   * because both are used below.
   */
  public static void oncreateDialog(final Activity activity, String iconUrl, String title,
      String content, String logoUrl, String clickUrl) {
    // A pending video callback makes this the native video; without one it is the native splash.
    nativeFlashType = null != mMediaCallback ? NATIVE_MEDIA : NATIVE_FLASH;
    AlertDialog.Builder dialog_bulider =
        new AlertDialog.Builder(activity, Resource.getStyle(activity, "tw_ad_BaseDialog"));
    //检查横竖屏加载不同的layout
    if (Tools.isLandScape(activity)) {
      view =
          View.inflate(activity, Resource.getLayout(activity, "activity_nativeflash_l"), null);
    }
    else {
      view =
          View.inflate(activity, Resource.getLayout(activity, "activity_nativeflash_p"), null);
    }
    FrameLayout layout =
        (FrameLayout) view.findViewById(Resource.getId(activity, "nativebg"));
    ImageView img_icon =
        (ImageView) view.findViewById(Resource.getId(activity, "img_icon"));
    ImageLoader.getInstance()
        .displayImage(iconUrl, img_icon);
    ImageView imglogo =
        (ImageView) view.findViewById(Resource.getId(activity, "imglogo"));
    ImageLoader.getInstance()
        .displayImage(logoUrl, imglogo);
    imglogo.setVisibility(View.VISIBLE);
    TextView tv_title =
        (TextView) view.findViewById(Resource.getId(activity, "tv_title"));
    tv_title.setText(title);
    TextView tv_content =
        (TextView) view.findViewById(Resource.getId(activity, "tv_content"));
    tv_content.setText(content);
    TextView textView =
        (TextView) view.findViewById(Resource.getId(activity, "tv_onclick"));
    // Kept in a static field so the Handler can update the countdown label.
    tv_close = (TextView) view.findViewById(Resource.getId(activity, "tv_close"));
    // Splash counts down from 5 seconds, native video from 8.
    if (nativeFlashType == NATIVE_FLASH) {
      time = 5;
      tv_close.setText("跳过" + time + "s");
    }
    else {
      time = 8;
      tv_close.setText(time + "s");
    }

    // A splash can be skipped at any moment. A native video closes only once the countdown reaches
    // 0; earlier taps do nothing.
    tv_close.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (nativeFlashType == NATIVE_FLASH) {
          //单次展示或者是只展示
          time = 0;
          mDialog.dismiss();
          adUnionNative.onAdClose(v, adEntity);
        }
        else if (nativeFlashType == NATIVE_MEDIA && time == 0) {
          //原生视频 展示完即为获得激励 关闭dialog + 给游戏侧激励回调即可
          mDialog.dismiss();
          adUnionNative.onAdClose(v, adEntity);
          if (null != mMediaCallback) {
            LogUtils.i("展示原生开屏广告视频类型:发放奖励!");
            mMediaCallback.onMediaIncentived();
            LogUtils.i("展示原生开屏广告视频类型:关闭!");
            mMediaCallback.onMediaClosed();
          }
        }
      }
    });

    //每秒递减倒计时并通知Handler刷新
    new Thread(new Runnable() {
      @Override public void run() {
        try {
          while (time > 0) {
            Thread.sleep(1000);
            time--;
            mHandler.sendEmptyMessage(NATIVE_FLASH);
          }
          mDialog.dismiss();
        }
        catch (Exception e) {
          time = 0;
          mHandler.sendEmptyMessage(NATIVE_FLASH);
        }
      }
    }).start();

    ImageView img_native =
        (ImageView) view.findViewById(Resource.getId(activity, "img_native"));
    // Tapping the ad image or its background grants the reward at once, whatever the countdown
    // shows, and stops the countdown so that its end does not grant it again.
    img_native.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        time = 0;
        mDialog.dismiss();
        if (null != mMediaCallback) {
          LogUtils.i("展示原生开屏广告视频类型:发放奖励!");
          mMediaCallback.onMediaIncentived();
          LogUtils.i("展示原生开屏广告视频类型:关闭!");
          mMediaCallback.onMediaClosed();
        }
      }
    });

    layout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        time = 0;
        mDialog.dismiss();
        if (null != mMediaCallback) {
          LogUtils.i("展示原生开屏广告视频类型:发放奖励!");
          mMediaCallback.onMediaIncentived();
          LogUtils.i("展示原生开屏广告视频类型:关闭!");
          mMediaCallback.onMediaClosed();
        }
      }
    });

    // The exposure is reported to the SDK with the inflated view before the dialog is even
    // created.
    adUnionNative.onAdExposure((ViewGroup) view,
        adEntity);//原生广告曝光

    // The countdown thread reads mDialog only after its first one-second sleep, and the click
    // listeners only after the dialog is shown, so by then this assignment has happened.
    mDialog = dialog_bulider.create();
    Window dialogWindow = mDialog.getWindow();
    dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT);
    // Not cancelable, so Back does not close it; only the close label, the image, the background
    // or the end of the countdown dismiss it.
    mDialog.setCancelable(false);
    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    //显示弹窗
    mDialog.show();
    LogUtils.i("原生开屏广告展示成功!");
    WindowManager.LayoutParams lp = mDialog.getWindow()
        .getAttributes();
    lp.gravity = Gravity.CENTER;
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    mDialog.getWindow()
        .getDecorView()
        .setPadding(0, 0, 0, 0);
    dialogWindow.setAttributes(lp);
    // The builder was never given a view, so the inflated layout is set here, after the dialog is
    // shown and its window attributes are applied.
    mDialog.setContentView(view);

    // In native-video mode the game's exposure event is sent only after the dialog is visible.
    if (null != mMediaCallback) {
      LogUtils.i("展示原生开屏广告视频类型!");
      mMediaCallback.onMediaExposure();
    }
  }

  /**
   * Both helpers forward to the SDK with the entity from the last loadNativeData call, so that
   * call must come first.
   */
  public static void onExposuredNativeAD(View view) {
    adUnionNative.onAdExposure((ViewGroup) view, adEntity);
  }

  public static void onAdClick(View view) {
    adUnionNative.onAdClick(view, adEntity);
  }

  /**
   * ImageLoader.getInstance() must be initialised before any displayImage call, so this has to run
   * before oncreateDialog.
   */
  public static void initImageLoader(Activity activity) {
    ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(activity);
    config.threadPoolSize(5);//线程数
    config.threadPriority(Thread.NORM_PRIORITY - 2);//级别
    config.denyCacheImageMultipleSizesInMemory();//同一URI只缓存一种尺寸
    // LIFO makes the most recently requested image load first.
    config.tasksProcessingOrder(QueueProcessingType.LIFO);//加载顺序
    // The LRU memory cache is capped at 3145728 bytes, which is 3 × 1024 × 1024.
    config.memoryCache(new LruMemoryCache(3145728));//缓存机制
    config.memoryCacheSize(5242880);//缓存大小5M
    // Caps decoded bitmaps kept in memory at 480 pixels wide by 800 high.
    config.memoryCacheExtraOptions(480, 800);//单个缓存
    config.memoryCacheSizePercentage(50);
    config.diskCacheSize(52428800);//缓存空间大小50M
    // Limits the disk cache to 50 files, alongside the byte limit above.
    config.diskCacheFileCount(50);//缓存数量
    config.diskCacheFileNameGenerator(new Md5FileNameGenerator());//将保存的时候的URI名称用MD5处理
    config.imageDownloader(new BaseImageDownloader(activity));
    config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
    config.writeDebugLogs(); //输出调试日志
    ImageLoader.getInstance()
        .init(config.build());
  }
}
