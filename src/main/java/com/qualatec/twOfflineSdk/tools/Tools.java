/*
 * Static helpers for the SDK. They read assets as a raw stream, as joined text or as the text of
 * an XML element, and show a timed full-screen splash image. They also convert JSON with Gson,
 * persist an id, a date and an order through FileUtil, compute discounts from a PayWay, use
 * SharedPreferences, switch the app locale, read manifest meta-data, and run a one-time remote
 * check that may open a verification dialog. The splash path runs from the no-delay
 * setChanenlLogo, which reads splashTwDelayTime from twSetting.xml, into the float overload; that
 * overload builds the dialog, schedules its dismissal on a Handler and reports code 5 to the
 * callback. Shared state lives in static fields: the lazily created Gson, an optional preset
 * ImageView and the isVerifyShow flag.
 */
package com.qualatec.twOfflineSdk.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.activity.SplashDialog;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.ui.TwVerifyNoteDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

public class Tools {
	
	/**
	 * Shared converter created on the first getGsonObj call; being public, other code can also
	 * assign it.
	 */
	public static Gson gson = null;
	/**
	 * When set beforehand, the two delay overloads of setChanenlLogo show this view instead of a
	 * new one, so each splash replaces its background.
	 */
	public static ImageView mImageView;
	
	public static Gson getGsonObj()
	{
		if(gson==null)
		{
			gson = new Gson();
		}
		return gson;
	}
	
	/**
	 * The caller owns the returned stream and must close it. On an open failure the error is
	 * logged and null is returned. The argument check only logs, so a null context still reaches
	 * getAssets.
	 */
	public static InputStream getInputStreamFromAssetsByFileName(Context context, String filename) {
		if(context==null || !StringUtils.isStrValid(filename)){
			LogUtils.e("getInputStreamFromAssetsByFileName方法参数不正确");
		}
		InputStream is = null;
		try {
		    AssetManager am = context.getAssets();
		    is = am.open(filename);
		} catch (Exception e) {
			LogUtils.e("打开assets目录下的" + filename + "文件出错" + e.getMessage());
		}
		return is;
	}
	
	/**
	 * Lines are appended with no separator, so a file holding "a", newline, "b" yields "ab". An
	 * empty file or any read failure gives "".
	 */
	public static String getContentFromAssetsByFileName(Context context, String filename) {
		if(context==null || !StringUtils.isStrValid(filename)){
			LogUtils.e("getContentFromAssetsByFileName方法参数不正确");
		}
		String result = "";
		try (InputStream is = context.getAssets().open(filename)) {
	    	String encoding = "UTF-8";
	    	InputStreamReader read = new InputStreamReader(is, encoding);//考虑到编码格式
	    	BufferedReader bufferedReader = new BufferedReader(read);
	    	String lineTXT = null;
	    	while((lineTXT = bufferedReader.readLine()) != null){
	    		result += lineTXT;
	    	}
	    	read.close();
	    	bufferedReader.close();
		} catch (Exception e) {
			LogUtils.e("打开assets目录下的" + filename + "文件出错:" + e.getMessage());
		}
		return result;
	}
	
	/**
	 * @param fileName：xml文件名称，包含后缀名
	 * @param paramName：参数名称
	 * @return 最后一个同名节点的文本，未找到或出错时为空字符串
	 */
	public static String getValueFromAssetsByParamName(Context context, String fileName, String paramName) {
		// Stays "" when the file cannot be opened, cannot be parsed, or has no element with this
		// name.
		String Value = "" ;
		try (InputStream in = context.getAssets().open(fileName)) {
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(in,"UTF-8");
			int event=pullParser.getEventType();
			while(event != XmlPullParser.END_DOCUMENT) {
				switch(event) {
					case XmlPullParser.START_TAG:{
						// Every matching start tag overwrites Value, so the last matching element
						// in document order wins; nextText returns that element's text.
						if (paramName.equals(pullParser.getName())) {
							Value = pullParser.nextText();
						}
						break;
					}
				}
				event = pullParser.next();
			}
		} catch(Exception e) {
			// A parse error midway still returns the last value found before the error.
			return Value;
		}
		return Value;
	}
	
	/**
	 * Float overload: the delay is in seconds and may be fractional, for example 2.5 gives 2500
	 * ms. Zero or a negative value falls back to 1000 ms.
	 */
	@SuppressLint("NewApi")
	public static void setChanenlLogo(Context context, float dellayTime, boolean isLandScape, int landLogo, int portLogo, TwOfflineCallback callback) {
		try {
		((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		SplashDialog dialog = new SplashDialog(context);
		ImageView view;
		if(mImageView != null){
			view = mImageView;
		}else{
			view = new ImageView(context);
		}
		if(isLandScape){
			setBackground(context, landLogo, view);
		}else{
			setBackground(context, portLogo, view);
		}
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This overload alone also hides the navigation bar in immersive mode and lays content out
        // behind it.
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		dialog.setContentView(view);
		dialog.show();
		
		// A Handler built without a Looper binds to the calling thread's looper, so this method
		// must run on a thread that has one, such as the main thread. When the message arrives,
		// the callback fires before the dialog is dismissed.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				callback.onResponse(5, null);
				dialog.dismiss();
				LogUtils.i("TwSplash dialog dismissed");
			}
		};
		int time = 1000;
		if(dellayTime!=0 && dellayTime>0){
			// The cast truncates, so 0.0005 seconds becomes 0 ms and the message is delivered
			// right away.
			time = (int)(dellayTime*1000);
		}
		LogUtils.i("dellayTime:" + time);
		handler.sendEmptyMessageDelayed(0, time);
		} catch (Exception e) {
			// Any failure while building or showing the dialog reports code 5 directly, so the
			// caller is still notified.
			callback.onResponse(5, null);
		}
	}
	
	/**
	 * Whole-second variant without the immersive and navigation flags; for example 3 gives 3000 ms
	 * and 0 gives 1000 ms.
	 */
	public static void setChanenlLogo(Context context, int dellayTime, boolean isLandScape, int landLogo, int portLogo, TwOfflineCallback callback) {
		try {
		((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		SplashDialog dialog = new SplashDialog(context);
		ImageView view;
		if(mImageView != null){
			view = mImageView;
		}else{
			view = new ImageView(context);
		}
		if(isLandScape){
			setBackground(context, landLogo, view);
		}else{
			setBackground(context, portLogo, view);
		}
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(view);
		dialog.show();
		
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				callback.onResponse(5, null);
				dialog.dismiss();
				LogUtils.i("TwSplash dialog dismissed");
			}
		};
		int time = 1000;
		if(dellayTime!=0 && dellayTime>0){
			time = dellayTime*1000;
		}
		LogUtils.i("dellayTime:" + time);
		handler.sendEmptyMessageDelayed(0, time);
		} catch (Exception e) {
			callback.onResponse(5, null);
		}
	}
	
	/**
	 * RGB_565 stores 2 bytes per pixel with no alpha channel, half the memory of ARGB_8888. The
	 * bitmap is set as the view's background, which is drawn to fill the view's bounds.
	 */
	private static void setBackground(Context context, int rId, ImageView image){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inScaled     = true; 
		opt.inInputShareable = true;
		// An unknown resource id throws Resources.NotFoundException. It propagates to the calling
		// setChanenlLogo, whose catch reports code 5.
		InputStream raw = context.getResources().openRawResource(rId);
		Bitmap   bm   =   BitmapFactory.decodeStream(raw,
			     null,   opt);   
		try { raw.close(); } catch (IOException e) { }
		BitmapDrawable bd   =   new   BitmapDrawable(context.getResources(),   bm);   
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setBackgroundDrawable(bd);
	}
	
	public static void setChanenlLogo(Context context, boolean isLandScape, int landLogo, int portLogo, TwOfflineCallback callback) {
		// A missing file or tag yields "", so parseFloat throws and time keeps 1, which means 1000
		// ms. A value of "2" gives 2000 ms. Because time is a float, the call below resolves to
		// the float overload.
		String delayTime = getValueFromAssetsByParamName(context, "twSetting.xml", "splashTwDelayTime");
		float time = 1;
		try {
			time = Float.parseFloat(delayTime);
		}catch(Exception e) {
			
		}
		setChanenlLogo(context, time, isLandScape, landLogo, portLogo, callback);
	}
	
	/**
	 * JAVA对象--->JSON
	 * @param object
	 * @return jsonString
	 */
	public static String ToJson(Object object) {
		return Tools.getGsonObj().toJson(object);
	}
	
	/**
	 * JSON--->JAVA对象
	 */
	public static <T> T ToObject(String json, Class<T> object) {
		return Tools.getGsonObj().fromJson(json, object);
	}
	
	/**
	 * Same parse as getValueFromAssetsByParamName, but this returns null when nothing matches or
	 * on error, and prints the stack trace. The last matching element wins.
	 */
	public static String getChannelFromAssets(Context context, String fileName, String nodeName) {
		String nodeValue = null;
		try (InputStream in = context.getResources().getAssets().open(fileName)) {
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(in,"UTF-8");
			int event = pullParser.getEventType();
			while(event != XmlPullParser.END_DOCUMENT) {
				switch(event) {
					case XmlPullParser.START_TAG:{
						if (nodeName.equals(pullParser.getName())) {
							nodeValue = pullParser.nextText();
						}
						break;
					}
				}
				event = pullParser.next();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return nodeValue;
	}
	
	/**
	 * A new random UUID is generated and written only when the read returns null. Once the write
	 * succeeds, later calls return the same id.
	 */
	public static String genarateUUID(){
		String uuid = FileUtil.readSDFile(FilePath.UUID_Path);
		if(uuid == null){
			uuid = UUID.randomUUID().toString();
			FileUtil.writeSDFile(FilePath.UUID_Path, uuid);
		}
		return uuid;
	}
	
	/**
	 * Same pattern with an eight-digit year-month-day string. It keeps the first date stored and
	 * is not refreshed on later days.
	 */
	public static String genarateDate(){
		String date = FileUtil.readSDFile(FilePath.DATE_Path);
		if(date == null){
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式 
			date = df.format(new Date());
			FileUtil.writeSDFile(FilePath.DATE_Path, date);
		}
		return date;
	}
	
	public static String getOrder(){
		return FileUtil.readSDFile(FilePath.ORDER_PATH);
	}
	
	/**
	 * The value read back by getOrder.
	 */
	public static void setOrder(String order){
		FileUtil.writeSDFile(FilePath.ORDER_PATH, order);
	}
	
	/**
	 * 根据价格和折扣率算出折扣价
	 * @param price
	 * @param sellOff
	 * @return
	 */
	public static float getPriceBySellOff(float price, String sellOff, boolean isFloor){
		// sellOff is the percentage of the price to pay. For example, "80" with 25.0 gives 20.0,
		// and "85" with 9.99 gives 8.4915, or 8.0 when floored. A null sellOff or a price below 1
		// returns the price unchanged. A non-numeric sellOff throws NumberFormatException to the
		// caller.
		if(sellOff == null || price < 1)
			return price;
		int sellOffNum = Integer.parseInt(sellOff);
		float offPrice = sellOffNum * price / 100;
		if(isFloor){
			offPrice = (float) Math.floor(offPrice);
		}
		return offPrice;
	}

	/**
	 * 从配置文件中去，根据商品id判断此商品是否打折，返回商品的折扣价
	 * @param price
	 * @param payWay
	 * @param goodsId
	 * @return
	 */
	public static float getPriceByPayWay(float price, PayWay payWay, String goodsId, boolean isFloor){
		// The discount applies only when the PayWay, its rate and its exclusion list are all
		// present and the exclusion list does not contain goodsId. Otherwise the price is returned
		// unchanged; the percentage arithmetic matches getPriceBySellOff.
		if(payWay == null || payWay.getSelloff() == null || payWay.getNoselloffgoods() == null
				|| payWay.getNoselloffgoods().contains(goodsId))
			return price;
		if(price < 1)
			return price;
		int sellOffNum = Integer.parseInt(payWay.getSelloff());
		float offPrice = sellOffNum * price / 100;
		if(isFloor){
			offPrice = (float) Math.floor(offPrice);
		}
		return offPrice;
	}

	/**
	 * 从配置文件中去，根据商品id判断此商品是否打折，返回商品的折扣率
	 * @param payWay
	 * @param goodsId
	 * @return
	 */
	public static String getSellOffByGoodsId(PayWay payWay, String goodsId){
		// "100" stands for full price, matching the percentage rule in getPriceBySellOff, under
		// the same exclusion conditions as getPriceByPayWay.
		if(payWay == null || payWay.getSelloff() == null || payWay.getNoselloffgoods() == null
				|| payWay.getNoselloffgoods().contains(goodsId))
			return "100";
		return payWay.getSelloff();
	}
	
	public static String getPackageName(Context context){
		return context.getPackageName();
	}
	
	@SuppressLint("NewApi")
	public static void storeData(String key,String value,Context context){
		// storeData and getData must use the same "qualatec" file. Mode 0 in getData is
		// MODE_PRIVATE.
		SharedPreferences sharedPreferences = context.getSharedPreferences("qualatec",context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// apply writes to disk asynchronously, but the new value is visible to getData at once
		// through the in-memory preferences.
		editor.apply();
	}
	
	public static String getData(String key,Context context){
		SharedPreferences preferences = context.getSharedPreferences("qualatec", 0);
		// Returns "" for a key that has never been stored.
		return preferences.getString(key, "");
	}
	
	/**
	 * 记录手机本地语言，并将应用语言设为简体中文
	 * @param context
	 */
	public static void setLocaleLanguage(Context context){
		// The device language is only logged; the app locale is then forced to simplified Chinese.
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		LogUtils.i("language:" + language);
		changeAppLanguage(context, Locale.SIMPLIFIED_CHINESE, true);
	}

	/**
	 * 设置语言
	 */
	@SuppressLint("NewApi")
	public static void changeAppLanguage(Context context, Locale locale, boolean persistence) {
	   Resources resources = context.getResources();
	   DisplayMetrics dm = resources.getDisplayMetrics();
	   Configuration config = resources.getConfiguration();
	   // Configuration.setLocale exists from API 17. Older releases assign the public locale field
	   // instead. updateConfiguration then applies the change to this Resources object.
	   if (Build.VERSION.SDK_INT >= 17) {
	        config.setLocale(locale);
	    } else {
	        config.locale = locale;
	    }
	   resources.updateConfiguration(config, dm);
	}
	
	/**
	 * Also returns null after logging when the package lookup fails.
	 */
	public static String getMetaData(String keyName, Context context) {
		String metaString = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo;
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Returns null if there is no meta-data, or the key is absent or is not stored as a string.
			metaString = applicationInfo.metaData == null ? null : applicationInfo.metaData.getString(keyName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return metaString;
	}
	
	/**
	 * Set before the request is sent and never cleared in this class, so isVerify makes its
	 * request at most once per process.
	 */
	public static boolean isVerifyShow = false;
	public static void isVerify(final Activity context){
		if(!isVerifyShow){
			isVerifyShow = true;
			// The URL path is built from the configured application id and channel id.
			String requestUrl = "http://files.example/certification/"+QualatecPayConfig.getPayConfig().getApplicationId()+"/"+QualatecPayConfig.getPayConfig().getChannelsId()+".txt";
			LogUtils.i("获取是否展示身份证窗口url:" + requestUrl);
			HttpAsyncTaskUtil.doRequest(RequestConstant.VERIFY_FLAG, requestUrl, new HttpTaskCallback(){
				
				@Override
				public void responseData(String returnObject) {
					LogUtils.i("获取是否展示身份证窗口:" + returnObject);
					if(StringUtils.isStrValid(returnObject)){
						try {
							// The trimmed body's characters are treated as ISO-8859-1 bytes and
							// decoded as UTF-8. Only an exact "1" leads on to the dialog.
							String encode = new String(returnObject.trim().getBytes("iso-8859-1"),"UTF-8");
							if(encode.equals("1")){
								// The dialog is shown only while TwVerifyNoteDialog.isVerify
								// reports false for this activity.
								if(!TwVerifyNoteDialog.isVerify(context)){
									LogUtils.i("展示身份证窗口：");
									String spid = QualatecPayConfig.getPayConfig().getChannelsId();//渠道spid
									TwVerifyNoteDialog.getTwVerifyNoteDialog(context).showVerifyDialog(spid);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
	
}
