/*
 * Static entry point that a game's main Activity calls to reach a single shared SDK instance for
 * init, login, payment, order handling, storage, redeem codes and lifecycle forwarding. Most calls
 * first register the caller's callback in CallbackManager, then post the work to the UI thread
 * through the instance; if no instance exists, they report a failure code through the same
 * CallbackManager slot. The instance is looked up through SDKConfig in doInit, create, onStart and
 * onResume, and later calls depend on one of these having run first. A static flag throttles
 * repeated payments until wait() re-enables them after showPayTime milliseconds. Runtime
 * permissions are checked at create, and the result comes back through onRequestPermissionsResult
 * and onActivityResult.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.LoginTypeBean;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.CheckPermissionCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.PermissionManager;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwMultiPayDialog;

import java.util.List;

/**
 * 启动代码：
 * 1，在游戏主Activity的onCreate里面写入代码：TwOfflineSDK.onCreate(this);
 * 2，在游戏主Activity的onNewIntent里面写入代码：TwOfflineSDK.onNewIntent(intent);
 * 3，在游戏主Activity的onRestart里面写入代码：TwOfflineSDK.onRestart(this);
 * 4，在游戏主Activity的onStart里面写入代码：TwOfflineSDK.onStart(this);
 * 5，在游戏主Activity的onResume里面写入代码：TwOfflineSDK.onResume(this);
 * 6，在游戏主Activity的onPause里面写入代码：TwOfflineSDK.onPause(this);
 * 7，在游戏主Activity的onStop里面写入代码：TwOfflineSDK.onStop(this);
 * 8，在游戏主Activity的onDestroy里面写入代码：TwOfflineSDK.onDestroy(this);
 * 9，在游戏主Activity的onActivityResult里面写入代码：TwOfflineSDK.onActivityResult(requestCode, resultCode, data);
 */
public class TwOfflineSDK {
    /**
     * 该标志位决定是否有时间间隔的调用支付方法
     * 支付方法调用一次，会置为false，如果需要再次申请支付，
     * 则需要通过外部调用wait()方法，在间隔时间后置为true
     */
    static boolean showPay = true;

    /**
     * 需要间隔的时间
     */
    static long showPayTime = 2000;

    /**
     * Shared SDK instance read by every delegating method; it is assigned in doInit, create,
     * onStart and onResume, and a failed lookup in the lifecycle methods leaves the previous value
     * in place.
     */
    static TwOfflineSDKImpl twOfflineSDK;

    /**
     * Most recent permission dialog built by either showDialogTipUserGoToAppSettting overload;
     * onActivityResult dismisses it once the permissions are granted.
     */
    private static AlertDialog dialog;
    /**
     * Set in create and cleared in onDestroy; the permission result handler, the no-argument
     * dialog and the no-argument goToAppSetting all read it.
     */
    public static Activity mainActivity;
    /**
     * 初始化
     * @param context
     * @param appId
     * @param initCallBack 初始化回调
     */

    public static void init(Activity context, String appId, TwOfflineCallback initCallBack) {
        // The callback is registered before doInit runs, so the 4001 failure reports from doInit
        // reach this caller; the game context stored here is what userInfo, getDeclareMsg and
        // onDestroy later read back.
        CallbackManager.setInitCallBack(initCallBack);
        QualatecPayConfig.setGameContext(context);
        doInit(context, appId, initCallBack);


    }
    /**
     * 获取设备标识
     * @return
     */
    public static String getDeviceId() {
        // Returns whatever Tools.genarateUUID produces on each call and logs it; nothing is cached
        // in this class.
        String deviceId = Tools.genarateUUID();
        LogUtils.i("getDeviceId:"+deviceId);
        return deviceId;

    }
    /**
     * 获取签名信息
     * @param context
     * @return
     */
    public static String getSignature(Activity context){
        // Delegates directly to DeviceUtil with the given Activity.
        return DeviceUtil.getSignature(context);
    }


    /**
     * 内部方法，读取SDK实例并在UI线程启动初始化
     * @param context
     * @param appId
     * @param initCallBack
     */
    public static void doInit(final Activity context, String appId,
                              final TwOfflineCallback initCallBack) {

        // If the lookup throws, init fails once and no leftover instance is initialized.
        try {
            twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(context);
        } catch (Exception e) {
            LogUtils.w("初始化失败：" + e.getMessage());
            CallbackManager.onInitCallBack(4001,"");
            return;
        }
        // A lookup that returns null gets the same 4001 report as one that throws.
        if (null != twOfflineSDK) {
            // The instance's init runs later on the UI thread, so this method returns before init
            // completes and the outcome is delivered only through the callback.
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    twOfflineSDK.doInit(context, appId, initCallBack);
                }
            });
        } else {
            CallbackManager.onInitCallBack(4001,"");
        }

    }
    /**
     * sdk的登录接口
     */
    public static void login(Activity context,
                             TwOfflineCallback loginCallback) {
        // Unlike pay, loginQualatec is called on the caller's thread. Without an instance, the
        // 3001 report fires synchronously with empty strings.
        CallbackManager.setLoginCallBack(loginCallback);
        if (null != twOfflineSDK) {
            twOfflineSDK.loginQualatec(context);
        } else {
            CallbackManager.onLoginCallBack(3001, "",
                    "", "");
        }
    }

    /**
     * 保存用户信息
     */
    public static void userInfo(Activity activity,String deviceid, String userid,
                                String characterid) {
        // The three values are persisted locally first, then uploaded only for one application id,
        // and a verification step always runs at the end.
        LogUtils.i("用户信息userInfo接口 deviceid:" + deviceid + " userid:" + userid
                + " characterid:" + characterid);
        // Stored under the fixed keys "deviceid", "userid" and "characterid" through
        // Tools.storeData, using the given activity.
        Tools.storeData("deviceid",deviceid,activity);
        Tools.storeData("userid",userid,activity);
        Tools.storeData("characterid",characterid,activity);
        String   appId = QualatecPayConfig.getPayConfig().getApplicationId();
        // Only application id "109" uploads the user info through the instance; every other id
        // only logs its id.
        if(appId.equals("109")){
            twOfflineSDK.uploadUserInfo(activity, deviceid, userid, characterid);
        }else{
            LogUtils.i("other games appid:"+appId);
        }

        // Verification uses the game context saved by init or onResume, not the activity argument.
        Tools.isVerify((Activity) QualatecPayConfig.getGameContext());
    }



    /**
     * 上报用户信息
     */
    public static void uploadUserInfo(Activity activity,String twuserid,

                                      String channleuserid
    ) {

        // Passes straight to the instance on the caller's thread, with no UI-thread posting and no
        // callback registration.
        twOfflineSDK.setUserInfoP( activity,twuserid,channleuserid);

    }

    /**
     * 支付，调用后需通过wait()才能再次支付
     */
    public static void pay(final String payCode,
                           final String orderNumber,
                           final Activity activity,
                           final TwOfflineCallback payCallback) {


        // The callback is registered before the throttle check, so a rejected call still replaces
        // the previously stored pay callback and receives the rejection.
        CallbackManager.setPayCallBack(payCallback);

        LogUtils.i("pay 支付开始 payCode：" + payCode + " orderNumber:" + orderNumber);

        // showPay stays false from an accepted pay until a wait() timer fires. Example: wait() at
        // t=0 with showPayTime 2000 makes a pay at t=1500 fail with code 1000 and a message built
        // from 2000 / 1000 = 2 seconds, while a pay at t=2100 proceeds.
        if(!showPay){
            LogUtils.i("调用时间少于"+showPayTime / 1000+"秒");
            CallbackManager.onPayCallBack(
                    1000,
                    "调用间隔时间少于"+showPayTime / 1000+"秒",
                    orderNumber,
                    orderNumber, "");

            // The toast is posted to the UI thread because pay may be called from another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity,"请稍后再点击！",Toast.LENGTH_LONG).show();
                }
            });
        }else{
            if (null != twOfflineSDK) {
                // The flag is cleared before the runnable is posted, so a second pay that arrives
                // before doPay runs is already rejected. Only wait() sets it back to true.
                showPay = false;
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        twOfflineSDK.doPay(payCode, orderNumber, activity);

                    }

                });
            } else {
                // Without an instance, the caller gets code 1000 with "参数错误" and showPay is left
                // unchanged.
                CallbackManager.onPayCallBack(
                        1000,
                        "参数错误",
                        orderNumber,
                        orderNumber, "");
            }
        }



    }

    /**
     * Closes the pay gate at once and reopens it after showPayTime milliseconds. Each call
     * schedules its own timer, and the first one to expire sets showPay back to true.
     */
    public static void wait(final Activity activity) {
        showPay = false;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The no-argument Handler binds to the current thread's Looper, which is why it is
                // created inside the UI-thread runnable rather than on the caller's thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showPay = true;
                        LogUtils.i("调用时间已经到"+showPayTime / 1000+"秒");
                    }
                }, showPayTime);
            }
        });

    }


    /**
     * 支付，附带游戏备注，调用后需通过wait()才能再次支付
     */
    public static void pay(final String payCode,
                           final String orderNumber,
                           final String gameBak,
                           final Activity activity,
                           final TwOfflineCallback payCallback) {


        // The same throttle as the four-argument pay, plus storing gameBak in QualatecPayConfig.
        CallbackManager.setPayCallBack(payCallback);

        LogUtils.i("pay支付开始 payCode：" + payCode + " orderNumber:"
                + orderNumber + " gameBak:" + gameBak);

        // gameBak is stored before the throttle check, so even a rejected call overwrites it.
        // doPay receives no gameBak argument, so the value is only left in QualatecPayConfig.
        QualatecPayConfig.setGameBak(gameBak);

        // Same gate as the other throttled pay overload: code 1000 and a toast while showPay is
        // false.
        if(!showPay){

            LogUtils.i("调用时间少于"+showPayTime / 1000+"秒");
            CallbackManager.onPayCallBack(
                    1000,
                    "调用间隔时间少于"+showPayTime / 1000+"秒",
                    orderNumber,
                    orderNumber, "");

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity,"请稍后再点击！",Toast.LENGTH_LONG).show();
                }
            });

        }else {
            if (null != twOfflineSDK) {
                showPay = false;
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {


                        twOfflineSDK.doPay(payCode, orderNumber, activity);
                    }

                });
            } else {
                CallbackManager.onPayCallBack(
                        1000,
                        "参数错误",
                        orderNumber,
                        orderNumber, "");
            }
        }

    }

    /**
     * 订单
     */
    public static void order(final String payCode,
                             final String orderNumber,
                             final Activity activity,
                             final TwOfflineCallback payCallback) {
        // The gameBak value defaults to "qualatec" when the caller gives none.
        order(payCode,orderNumber,"qualatec",activity,payCallback);
    }
    /**
     * 订单
     */
    public static void order(final String payCode,
                             final String orderNumber,
                             final String gameBak,
                             final Activity activity,
                             final TwOfflineCallback payCallback) {


        // Orders share the pay callback slot with pay and cancelOrder, so the latest of these
        // calls decides which callback gets pay results. order neither checks nor changes showPay.
        CallbackManager.setPayCallBack(payCallback);

        LogUtils.i("order支付开始 payCode：" + payCode + " orderNumber:"
                + orderNumber+" gameBak:"+gameBak);

        // Like pay, the gameBak value travels only through QualatecPayConfig, because doOrder
        // takes no gameBak.
        QualatecPayConfig.setGameBak(gameBak);

        if (null != twOfflineSDK) {


            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Runs on the UI thread; the result is expected through the pay callback
                    // registered above.
                    twOfflineSDK.doOrder(payCode, orderNumber, activity);

                }

            });
        } else {
            // Without an instance, order reports the same code 1000 failure that pay uses.
            CallbackManager.onPayCallBack(
                    1000,
                    "参数错误",
                    orderNumber,
                    orderNumber, "");
        }

    }

    /**
     * 退订订单
     */
    public static void cancelOrder(final String payCode,
                                   final String orderNumber,
                                   final Activity activity,
                                   final TwOfflineCallback payCallback) {
        // The gameBak value defaults to "qualatec" when the caller gives none.
        cancelOrder(payCode,orderNumber,"qualatec",activity,payCallback);
    }
    /**
     * 退订订单
     */
    public static void cancelOrder(final String payCode,
                                   final String orderNumber,
                                   final String gameBak,
                                   final Activity activity,
                                   final TwOfflineCallback payCallback) {


        // Uses the same callback slot and gameBak handling as order. The log text is identical to
        // order's, so the two calls can only be told apart in logs by context.
        CallbackManager.setPayCallBack(payCallback);

        LogUtils.i("order支付开始 payCode：" + payCode + " orderNumber:"
                + orderNumber+" gameBak:"+gameBak);

        QualatecPayConfig.setGameBak(gameBak);

        // cancelOrder is not throttled by showPay, and without an instance it reports code 1000
        // like pay.
        if (null != twOfflineSDK) {


            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Posted to the UI thread like the other order operations.
                    twOfflineSDK.doCancelOrder(payCode, orderNumber, activity);

                }

            });
        } else {
            CallbackManager.onPayCallBack(
                    1000,
                    "参数错误",
                    orderNumber,
                    orderNumber, "");
        }

    }
    /**
     * 订单检查
     */
    public static void checkOrder(final Activity activity,
                                  final TwOfflineCallback checkCallback) {

        LogUtils.i("订单检查开始 ");

        // The callback is both registered in CallbackManager and passed directly to doCheckOrder,
        // so the instance can report either way.
        CallbackManager.setCheckOrderCallBack(checkCallback);

        if (null != twOfflineSDK) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    twOfflineSDK.doCheckOrder(activity,checkCallback);
                }
            });

        } else {

            // Without an instance, code 6001 is reported with a null payload.
            CallbackManager.onCheckOrderCallBack(
                    6001,
                    null
            );
        }
    }

    /**
     * 订单查询
     */
    public static void queryOrder(final String payCode,
                                  final String orderNumber,
                                  final Activity activity,
                                  final TwOfflineCallback payCallback) {

        // A null callback leaves the previously registered query callback in place, so results,
        // including the code 4 failure below, go to that earlier callback.
        if(payCallback!=null){
            CallbackManager.setQueryCallBack(payCallback);
        }else{
            LogUtils.i("callback is null");
        }

        LogUtils.i("order查询开始 payCode：" + payCode + " orderNumber:"
                + orderNumber);

        if (null != twOfflineSDK) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    twOfflineSDK.doQueryOrder(payCode, orderNumber, activity);
                }
            });

        } else {

            // Without an instance, only the code 4 is reported; payCode and orderNumber are not
            // passed to the callback.
            CallbackManager.onQueryCallBack(4);
        }
    }



    /**
     * 销毁回调
     */
    public static void destory(final Activity context,
                               TwOfflineCallback exitCallback) {
        // The exit callback is registered before delegating; exit runs on the UI thread.
        CallbackManager.setExitCallBack(exitCallback);
        if (null != twOfflineSDK) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    twOfflineSDK.exit(context);
                }
            });
        } else {
            // Without an instance, code 5000 is reported synchronously.
            CallbackManager.onExitCallBack(5000);
        }


    }

    /**
     * Runs on every resume: it refreshes the stored game context and looks up the instance again.
     * A failed lookup keeps the previous instance, and the separate try means any exception from
     * the forwarded call is only logged.
     */
    public static void onResume(Activity activity) {
        LogUtils.i("TwOfflineSDK mainActivity onResume");
        QualatecPayConfig.setGameContext(activity);
        try {
            twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(activity);
        } catch (Exception e) {
            LogUtils.w("onResume失败：" + e.getMessage());
        }
        try {
            twOfflineSDK.onResume(activity);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    /**
     * Pause, stop and restart only forward to the instance; any exception, including one from a
     * missing instance, is logged and swallowed.
     */
    public static void onPause(Activity activity) {
        LogUtils.i("TwOfflineSDK mainActivity onPause");
        try {
            twOfflineSDK.onPause(activity);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    /**
     * Forwards onStop with the same log-and-swallow handling as onPause.
     */
    public static void onStop(Activity activity) {
        LogUtils.i("TwOfflineSDK mainActivity onStop");
        try {
            twOfflineSDK.onStop(activity);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    /**
     * mainActivity is cleared before forwarding. The multi-pay dialog for the stored game context
     * is dismissed in the same try block, so an exception from the instance's onDestroy skips the
     * dismissal.
     */
    public static void onDestroy(Activity activity) {
        LogUtils.i("TwOfflineSDK mainActivity onDestroy");
        try {
            mainActivity = null;
            twOfflineSDK.onDestroy(activity);
            TwMultiPayDialog.getMultiPayDialog((Activity) QualatecPayConfig.getGameContext()).dismissDialog();
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    /**
     * Forwards onRestart with the same log-and-swallow handling as onPause.
     */
    public static void onRestart(Activity activity) {
        LogUtils.i("TwOfflineSDK mainActivity onRestart");
        try {
            twOfflineSDK.onRestart(activity);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    /**
     * Like onResume, it looks up the instance again, but it does not update the game context; its
     * failure log reuses the onResume text.
     */
    public static void onStart(Activity activity) {
        LogUtils.i("TwOfflineSDK mainActivity onStart");
        try {
            twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(activity);
        } catch (Exception e) {
            LogUtils.w("onResume失败：" + e.getMessage());
        }
        try {
            twOfflineSDK.onStart(activity);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    /**
     * Delegates to create, which does the instance lookup, the permission request and the
     * forwarding.
     */
    public static void onCreate(Activity activity) {

        create(activity);
    }
    /**
     * 权限申请回调接口
     * @param requestCode 请求码
     * @param permissions 指定的权限组
     * @param grantResults 权限回调结果
     */
    public static void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {

        // Results with any other request code are ignored here; before API 23 nothing is checked
        // either.
        if (requestCode == PermissionManager.REQUEST_PERMISSIONS_CODE) {
            //检查权限是否获取
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // After a denial, the settings dialog is shown only when the permissions array
                    // is non-empty; an empty result array shows nothing.
                    if (!PermissionManager.hasNecessaryPMSGranted(mainActivity)) {
                        //没有获取，用户已经拒绝了，弹框说明如何进入设置页面打开权限
                        if (permissions.length > 0) {
                            mainActivity.shouldShowRequestPermissionRationale(permissions[0]);
                            showDialogTipUserGoToAppSettting();
                        }
                    } else {
                        // A short success toast is shown once the permissions PermissionManager
                        // considers necessary are all granted.
                        Toast.makeText(mainActivity, "权限获取成功", Toast.LENGTH_SHORT).show();
                    }
            }

        }
    }

    /**
     * 跳转到系统应用设置页
     */
    private static void goToAppSetting() {
        // Opens this app's system details page with request code 123, which onActivityResult
        // checks to re-examine permissions when the user comes back.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mainActivity.getPackageName(), null);
        intent.setData(uri);
        mainActivity.startActivityForResult(intent, 123);

    }

    /**
     * 弹出提示框，点确定跳转到设置界面
     */
    private static void showDialogTipUserGoToAppSettting() {
        // The dialog cannot be dismissed by back or an outside tap, so the user must pick a
        // button. "立即开启" opens settings; "取消" cancels the dialog and shows a failure toast.
        dialog = new AlertDialog.Builder(mainActivity)
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        goToAppSetting();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Toast.makeText(mainActivity, "权限获取失败", Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * The instance lookup failing only logs. mainActivity is then set before permissions are
     * requested, so onRequestPermissionsResult has an Activity to use. If no instance exists, the
     * forwarded onCreate throws and is logged, but the permission request has already been made.
     */
    private static void create(Activity activity) {
        try {
            twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(activity);
        } catch (Exception e) {
            LogUtils.w("onCreate failed：" + e.getMessage());
        }
        try {
            mainActivity = activity;
            // 申请清单中声明且未授予的权限，结果由onRequestPermissionsResult(100)处理
            PermissionManager.checkAndRequestPermissions(activity, new CheckPermissionCallback() {
                @Override
                public void checkFinished() {
                    LogUtils.i("TwOfflineSDK permissions checked");
                }
            });
            LogUtils.i("TwOfflineSDK mainActivity onCreate");
            twOfflineSDK.onCreate(activity);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    public static void onActivityResult(int requestCode, int resultCode,
                                        Intent data) {

        // 123 is the request code used by both goToAppSetting overloads. On return, permissions
        // are checked again; while they are still missing the dialog reappears, so the user loops
        // between dialog and settings until granting or pressing cancel.
        if (requestCode  == 123) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PermissionManager.hasNecessaryPMSGranted(mainActivity)) {
                        LogUtils.i("提示用户应该去应用设置界面手动开启权限");
                        showDialogTipUserGoToAppSettting(mainActivity);
                    } else {

                        // The dialog is dismissed only when one is still showing, because it may
                        // already be gone or never have been created.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(mainActivity, "权限获取成功", Toast.LENGTH_SHORT).show();
                    }
            }
        }
        // Every result, including the settings return with code 123, is also forwarded to the
        // instance; exceptions are logged only.
        LogUtils.i("TwOfflineSDK mainActivity onActivityResult");
        try {
            twOfflineSDK.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }
    /**
     * 弹出提示框，点确定跳转到设置界面
     */
    private static void showDialogTipUserGoToAppSettting(final Activity activity) {
        // Same dialog as the no-argument overload, but bound to the given activity; its cancel
        // button only shows the failure toast.
        dialog = new AlertDialog.Builder(activity)
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        goToAppSetting(activity);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(activity, "权限获取失败", Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false)
                .show();
    }
    /**
     * 跳转到系统应用设置页
     */
    private static void goToAppSetting(Activity activity) {
        // Same settings launch as the no-argument version, but from the given activity, so the
        // result reaches that activity's onActivityResult.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 123);

    }

    /**
     * Exceptions here, including one from a missing instance, are swallowed without logging.
     */
    public static void onNewIntent(Intent intent) {
        LogUtils.i("TwOfflineSDK mainActivity onNewIntent");
        try {
            twOfflineSDK.onNewIntent(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 取出免责声明内容
     *
     * @return
     */
    public static String getDeclareMsg(){
        // Returns an empty string when there is no instance; otherwise the instance builds the
        // text from the stored game context.
        String result = "";
        if(null!=twOfflineSDK){
            result = twOfflineSDK.getDeclareMsg(QualatecPayConfig.getGameContext());
        }
        return result;
    }

    /**根据商品ID(payCode)取得商品
     * 出错时返回null，请开发者自行处理返回null时的状况。
     * @param goodsId 商品ID
     * @return 商品
     */
    public static Goods getGoodsById(String goodsId){
        // Any exception from the config lookup is logged and turned into a null return.
        Goods result = null;
        try{
            result = QualatecPayConfig.getPayGood(goodsId);
        }catch(Exception ex){
            LogUtils.w("TwOfflineSDK",  "do getGoodsById catched exception " + (ex == null ? "" : ex.getMessage()));
        }
        return result;
    }

    /**无UI登录。
     * @param activity
     * @param userCallback 用户登录回调
     * @param loginType 登录类型
     */
    public static void loginWithoutUI(Activity activity, TwOfflineCallback userCallback, int loginType){
        // The callback is registered, but without an instance nothing calls it; only a warning is
        // logged.
        CallbackManager.setLoginCallBack(userCallback);
        if(null != twOfflineSDK){
            twOfflineSDK.doLoginWithoutUI(activity, userCallback, loginType);
        }else{
            LogUtils.w("loginWithoutUI failed");
        }
    }

    /**获取第三方登录列表。
     * @return 第三方登录列表，SDK未初始化时返回null
     */
    public static List<LoginTypeBean> getLoginTypeList(){
        // Returns null rather than an empty list when there is no instance.
        List<LoginTypeBean> result = null;
        if(null!=twOfflineSDK){
            result = twOfflineSDK.getLoginTypeList();
        }else{
            LogUtils.w("getLoginTypeList return null");
        }
        return result;
    }

    /**用于保存用户数据。
     * @param key 保存的字符串标识
     * @param value 保存的值
     * @param setCallBack 结果回调，出错时返回错误码
     */
    public static void set(String key, String value, TwStorageSetCallBack setCallBack){
        // Storage goes through static methods on the implementation class, so it does not need an
        // instance. Any thrown exception becomes onError with the key and code 1005.
        try{
            TwOfflineSDKImpl.set(key, value, setCallBack);
        }catch(Exception ex){
            LogUtils.e("TwOfflineSDK",  "do set catched exception " + (ex == null ? "" : ex.getMessage()));
            setCallBack.onError(key, 1005);
        }
    }

    /**用于获取用户保存的数据。
     * @param key 要获取的字符串标识
     * @param getCallBack 结果回调，出错时返回错误码
     */
    public static void get(String key, TwStorageGetCallBack getCallBack){
        // Same error mapping as set: an exception becomes onError(key, 1005).
        try{
            TwOfflineSDKImpl.get(key, getCallBack);
        }catch(Exception ex){
            LogUtils.e("TwOfflineSDK",  "do get catched exception " + (ex == null ? "" : ex.getMessage()));
            getCallBack.onError(key, 1005);
        }
    }

    /**
     * 兑换码(礼包码)兑换。
     */
    public static void redeemCode(String code, TwRedeemCallback callBack){
        // An exception from the redeem call is reported as code 10061 with message "Unknown".
        try{
            TwOfflineSDKImpl.redeemCode(code, callBack);
        }catch(Exception ex){
            LogUtils.e("TwOfflineSDK",  "do redeemCode catched exception " + (ex == null ? "" : ex.getMessage()));
            callBack.onError(10061, "Unknown");
        }
    }

    /**返回当前运营商支付方式的标识。
     * @return 运营商支付方式id，无法获取时返回unknown
     */
    public static String getCarrierPayType(){
        // Falls back to "unknown" when no pay way is configured, the pay way has no id, or the
        // config lookup throws.
        String result = "unknown";
        try{
            PayWay payway = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
            if((payway!=null) && (payway.getId()!=null)){
                result = payway.getId();
                LogUtils.i("getCarrierPayType:" + result);
            }
        }catch(Exception ex){
            LogUtils.e("do getCarrierPayType catched exception " + (ex == null ? "" : ex.getMessage()));
        }
        return result;
    }

    public static String getChannelId(){
        // Returns the configured channel id, or "unknown" when it is null or the lookup throws.
        String result = "unknown";
        try{
            String channelId = QualatecPayConfig.getPayConfig().getChannelsId();
            if(channelId!=null){
                result = channelId;
                LogUtils.i("getChannelId:" + result);
            }
        }catch(Exception ex){
            LogUtils.e("do getChannelId catched exception " + (ex == null ? "" : ex.getMessage()));
        }
        return result;
    }

    /**
     * 查看是否支持某种支付方式。
     * @param payCode 商品的id
     * @param payType 支付方式
     * @return 返回true代表支持，SDK未初始化时返回false
     */
    public static boolean isPayWayOpened(String payCode, String payType){
        // Returns false without an instance; otherwise the instance decides for this payCode and
        // payType pair.
        if(twOfflineSDK!=null){
           return twOfflineSDK.isPayWayOpened(payCode, payType);
        }else{
            return false;
        }
    }

    /** 指定支付方式的支付接口
     * @param payCode 商品的id
     * @param orderNumber 订单号
     * @param context    上下文
     * @param payType 支付方式
     * @param payCallBack 支付回调
     */
    public static void pay(final String payCode,
                           final String orderNumber,
                           final Activity context,
                           final String payType,
                           final TwOfflineCallback payCallBack) {

        // This payType overload neither checks nor clears showPay, so wait() does not apply to it;
        // it passes payType through to doPay on the UI thread.
        CallbackManager.setPayCallBack(payCallBack);

        LogUtils.i("支付开始 payCode：" + payCode + " orderNumber:" + orderNumber);

        if (null != twOfflineSDK) {
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    twOfflineSDK.doPay(payCode, orderNumber, context, payType);
                }
            });
        } else {
            // Without an instance, this overload reports the same code 1000 failure as the other
            // pay overloads.
            CallbackManager.onPayCallBack(1000,
                    "参数错误",
                    orderNumber,
                    orderNumber, "");
        }
    }

    /**
     * 打开论坛页面
     * @param activity 上下文
     */
    public static void openCommunity(Activity activity){
        LogUtils.i("TwOfflineSDK openCommunity");
        // Called directly on the caller's thread, unlike most operations here, which are posted to
        // the UI thread.
        twOfflineSDK.openCommunity(activity);
    }
}
