/*
 * Sets up the billing and account modules for one channel, then routes payment, exit, login and
 * activity lifecycle calls to them. init must run first: it stores the activity, reads the channel
 * id and app id from InitPayService, and the exit, lifecycle, more-games and login methods all
 * branch on that channel id string. Payments start in pay, which parses the order number and hands
 * the order to PayHelper; results come back through onPayCallback to the IPayCallback saved by the
 * last pay. Modules reached by reflection are looked up by class name, and a missing class is
 * caught and printed rather than passed to the caller.
 */
package com.qualatec.securitypay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.qualatec.common.DeviceUtil;
import com.qualatec.common.ICCID;
import com.qualatec.common.MobileUtil;
import com.qualatec.common.Resource;
import com.qualatec.securitypay.bean.Goods;
import com.qualatec.securitypay.bean.TwPayConfig;
import com.qualatec.securitypay.cmpay.CMPayer;
import com.qualatec.securitypay.ctpay.CTPayer;
import com.qualatec.securitypay.cupay.CUPayer;
import com.qualatec.securitypay.mmpay.MMPayer;
import com.qualatec.securitypay.tx.TxManager;
import com.qualatec.securitypay.uc.UcManager;
import com.qualatec.securitypay.ui.SelectPayMethodActivity;
import com.qualatec.securitypay.util.TwOnlineCallBack;
import com.qualatec.securitypay.xiaomi.MiManager;
import com.tw.OnLinePaySdk.TwOnlineSDK;
import com.tw.OnLinePaySdk.callback.ChannelSpecialCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so one activity, one current order number and one pay callback are shared
 * by every caller. A later pay whose order parses replaces the order number and callback of the
 * one before it.
 */
public class MobilePayerImpl
{
    /**
     * LOG tag
     */
    private final static String TAG = "MobliePayerImpl";
    
    /**
     * OrderNumber for the transaction
     */
    private static String orderNumber;
    
    /**
     * Whether the Baidu SDK has to be initialized
     */
    private static boolean isinitbaidu = false;
    
    /**
     * Raised to true after the ad module's initAdSdk returns, for channels "14" and "500" in init,
     * after BaiduPayer.init is invoked, and by twExitstate. Nothing in this class sets it back to
     * false.
     */
    private static boolean twExitstat = false;
    
    /**
     * context
     */
    private static Activity activity;
    
    /**
     * payment callback
     */
    private static IPayCallback callback;
    
    /**
     * 渠道id
     */
    private static String channelid;
    
    /**
     * Built only by init for channel "16", and only when twPayConfig.ini parses. do360SdkLogin and
     * the channel "16" branch of twExit attach their callbacks to this one shared instance, so
     * both depend on that init having succeeded.
     */
    private static TwOnlineCallBack twOnlineCallback;
    
    /**
     * Cleared by onPayCallback, and by the three-argument pay before each portal delegation.
     */
    private static boolean isPaying = false;
    
    /**
     * Starts the optional ad module by reflection. It gets the singleton through the static
     * getInstance(Context), builds a listener for the init callback, and calls initAdSdk(listener,
     * appId, channelid). Any exception, including a missing class or method, is printed and
     * swallowed, so init goes on and twExitstat keeps its value.
     */
    private static void loadAd(Activity context, String appId, String channelid)
    {
        
        try
        {
            // Both class lookups sit inside the try. An app built without the ad module therefore
            // ends in the catch below before anything is invoked.
            Class<?> AdSdkManager = Class.forName("com.qualatec.game.ad.AdSdkManager");
            Class<?> AdSdkInitListener = Class.forName("com.qualatec.game.ad.listener.AdSdkInitListener");
            if (AdSdkManager != null)
            {
                Method getInstances = AdSdkManager.getMethod("getInstance", Context.class);
                // getInstance is invoked with a null receiver, which reflection accepts only when
                // the method is static.
                Object adSdkManager = getInstances.invoke(null, context);
                // A dynamic proxy implements the listener interface, so this class compiles
                // without the ad module. The handler returns -1 for every call and does nothing
                // else.
                Object listener =
                    Proxy.newProxyInstance(AdSdkInitListener.getClassLoader(),
                        new Class<?>[] { AdSdkInitListener },
                        new InvocationHandler()
                        {
                    public Object invoke(Object proxy, Method method, Object[] args)
                        throws
                        Throwable
                    {
                        
                        return -1;
                        
                    }
                });
                
                // The parameter types must match initAdSdk's declaration exactly, the listener
                // interface followed by two Strings. Otherwise getMethod throws
                // NoSuchMethodException into the catch.
                Method init = AdSdkManager.getMethod("initAdSdk", AdSdkInitListener, String.class, String.class);
                init.invoke(adSdkManager, listener, appId, channelid);
                Log.e("MobilePayer", "load qualatec ad");
                Log.e("MobilePayer appId", "load qualatec ad " + appId);
                Log.e("MobilePayer channelId", "load qualatec ad " + channelid);
                // Reached only when initAdSdk returned without throwing.
                twExitstat = true;
                
            }
        }
        catch (Exception e1)
        {
            System.out.println(e1.getMessage());
            e1.printStackTrace();
        }
        
    }
    
    /**
     * Starts the optional social module the same way: a proxy implements its init callback, and
     * the static initSdk receives the context, both ids as longs, the landscape flag and false.
     * Both ids must be decimal numbers. They are parsed before the try, so an appId such as "abc"
     * throws a NumberFormatException out of this method and out of init.
     */
    private static void loadSocial(Activity context, String appId, String channelid)
    {
        long longappId = Long.parseLong(appId);
        long longchannelid = Long.parseLong(channelid);
        try
        {
            Class<?> Social = Class.forName("com.qualatec.social.Social");
            Class<?> TwInitCallback = Class.forName("com.tw.pay.sdk.callback.TwInitCallback");
            if (Social != null)
            {
                // The proxy reacts only to a one-argument responseData. It parses the string as
                // JSON and logs success when the "code" field is "01", and failure for any other
                // code or for text that does not parse; it then returns 1. Every other call
                // returns -1.
                Object listener =
                    Proxy.newProxyInstance(TwInitCallback.getClassLoader(),
                        new Class<?>[] { TwInitCallback },
                        new InvocationHandler()
                        {
                    public Object invoke(Object proxy, Method method, Object[] args)
                        throws
                        Throwable
                    {
                        final String methodName = method.getName();
                        Class<?>[] paramsTypes = method.getParameterTypes();
                        if ("responseData".equals(methodName) && 1 == paramsTypes.length)
                        {
                            final String msg = (String)args[0];
                            JSONObject json;
                            try
                            {
                                json = new JSONObject(msg);
                                String code = json.getString("code");
                                if (code.equals("01"))
                                {
                                    Log.e("MobilePayer", "load qualatec social success");
                                }
                                else
                                {
                                    Log.e("MobilePayer", "load qualatec social failed");
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                Log.e("MobilePayer", "load qualatec social failed");
                            }
                            
                            return 1;
                        }
                        return -1;
                        
                    }
                    
                });
                
                // long.class and boolean.class must match initSdk's declared primitive parameters;
                // a lookup with Long.class or Boolean.class would not find the method.
                Method init =
                    Social.getMethod("initSdk",
                        Context.class,
                        long.class,
                        long.class,
                        boolean.class,
                        boolean.class,
                        TwInitCallback);
                // The Class object is passed as the receiver, and reflection ignores it for a
                // static method. The landscape flag comes from the static activity field, which
                // init assigns before it calls this method.
                init.invoke(Social,
                    context,
                    longappId,
                    longchannelid,
                    MobileUtil.isLandScape(activity),
                    false,
                    listener);
                Log.e("MobilePayer", "load qualatec social");
                
            }
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            Log.e("MobilePayer", "load qualatec social failed");
        }
        
    }
    
    /**
     * initialize the payment sdk. This method is required for MM SDK.
     * 
     * @param context
     *            Should be Activity which launches this method
     */
    public static void init(Activity context)
    {
        // Call init before pay, the exit methods and the lifecycle forwards. They read channelid,
        // which stays null until it is read from InitPayService below, and calling them first
        // makes channelid.equals throw a NullPointerException.
        String sign = DeviceUtil.getSignature(context);
        System.out.println(sign);
        // The settings' context should be the same as the others setup in this method.
        PaySettings.getInstance().setContext(context);
        
        // Kept for later readers that take no activity parameter: loadSocial, the TwOnlineSDK and
        // UcManager/TxManager set-up, and the network toast in doThirdPartLogin.
        activity = context;
        
        // This operator code decides below whether CMPayer is initialized; only the CHINAMOBILE
        // code triggers it.
        String imsi = DeviceUtil.getOperatorCode(context);
        
        // initConfig must run before the getters below, which read from the loaded configuration.
        // In the array from getchannelidandappid, index 0 is the channel id and index 1 is the app
        // id.
        InitPayService params = InitPayService.getInstance();
        params.setContext(context);
        params.initConfig();
        channelid = params.getchannelidandappid()[0];
        String applicationid = params.getchannelidandappid()[1];
        System.out.println("channelid   " + channelid);
        String mmAppid = params.getMMAppId();
        String mmAppkey = params.getMMAppKey();
        
        // The ad and social modules start for every channel, before the channel branch, and both
        // use the same two ids.
        loadAd(context, applicationid, channelid);
        loadSocial(context, applicationid, channelid);
        
        // 如果渠道是UC，不再初始化其它计费点，只初始化UC账号功能
        if (channelid.equals("24"))
        {
            // Channel "24" takes only UcManager.init. MM, CMPayer, CTPayer and all later channel
            // set-up are skipped, and the lifecycle methods forward only to UcManager for this
            // channel.
            UcManager.init(activity, mmAppid, mmAppid);
        }
        else
        {
            // initialize MM sdk
            if (mmAppid != null)
            {
                // MM is set up only when an MM app id is configured. A failed set-up is logged at
                // info level and does not stop the remaining steps.
                boolean isInitSuccess = MMPayer.init(context, mmAppid, mmAppkey);
                
                if (!isInitSuccess)
                {
                    Log.i(TAG, "initialize MM SDK failed.");
                }
                else
                {
                    Log.i(TAG, "initialize MM SDK success.");
                }
            }
            
            // initialize china mobile billing sdk
            if (ICCID.OPERATOR.CHINAMOBILE.getCode().equals(imsi))
            {
                // Runs only when the SIM operator code equals the CHINAMOBILE code; other
                // operators never initialize CMPayer.
                boolean isInitSuccess = CMPayer.init(context);
                
                if (!isInitSuccess)
                {
                    Log.i(TAG, "initialize china mobile billing SDK failed.");
                }
            }
            else if (ICCID.OPERATOR.CHINAUNICOM.getCode().equals(imsi))
            {
                
            }
            
            // CTPayer is initialized for every channel except "24", whatever the operator code. A
            // failure is only logged.
            boolean isInitSuccess = CTPayer.init(context);
            if (!isInitSuccess)
            {
                Log.i(TAG, "initialize china telecom billing SDK failed.");
            }
            else
            {
                Log.i(TAG, "initialize china telecom SDK success.");
            }
            // Channel "10" joins "25", "35", "89" and "102" for BaiduPayer.init. The lifecycle
            // forwards, onDestroy and stopSuspenstionService test only those four ids, while
            // twExit handles "10" in a branch of its own.
            if (channelid.equals("25") || channelid.equals("35") || channelid.equals("89") || channelid
                .equals("102") || channelid.equals("10"))
            {
                // isinitbaidu is static and never reset. Once set, every later init calls
                // BaiduPayer.init again, whatever the channel.
                isinitbaidu = true;
            }
            else if (channelid.equals("14") || channelid.equals("500"))
            {
                twExitstat = true;
            }
            if (isinitbaidu == true)
            {
                try
                {
                    // BaiduPayer is looked up by name, so the build can leave it out. A missing
                    // class or method, or an init that throws, is printed and swallowed, and only
                    // an invoke that completes sets twExitstat.
                    Class<?> baiduPayer = Class.forName("com.qualatec.securitypay.bdpx.BaiduPayer");
                    if (baiduPayer != null)
                    {
                        Method initMethod = baiduPayer.getMethod("init", Activity.class);
                        initMethod.invoke(baiduPayer, context);
                        twExitstat = true;
                    }
                }
                catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (NoSuchMethodException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                catch (InvocationTargetException e)
                {
                    e.printStackTrace();
                }
                Log.i(TAG, "initialize baidu SDK success");
            }
            
            // For channel "16" the Matrix lookup serves only as a presence check. The SDK started
            // afterwards is TwOnlineSDK, using the app id from the asset file.
            if (channelid.equals("16"))
            {
                
                try
                {
                    Class<?> qihu = Class.forName("com.qihoo.gamecenter.sdk.matrix.Matrix");
                    if (qihu != null)
                    {
                        // The whole of twPayConfig.ini is concatenated with its line breaks
                        // dropped and parsed as one JSON object. It must carry a "TW_360_APPID"
                        // string. Any IOException, JSONException or missing Matrix class is
                        // ignored, which leaves twOnlineCallback null. The stream is closed once
                        // read.
                        InputStreamReader inputReader =
                            new InputStreamReader(context.getResources().getAssets().open("twPayConfig.ini"));
                        
                        BufferedReader bufReader = new BufferedReader(inputReader);
                        
                        String line = "";
                        
                        String Result = "";
                        while ((line = bufReader.readLine()) != null)
                            Result += line;
                        bufReader.close();
                        System.out.println(Result);
                        JSONObject jsonobject = new JSONObject(Result);
                        String appId = jsonobject.getString("TW_360_APPID");
                        // Each init for this channel creates a fresh TwOnlineCallBack and drops
                        // any earlier one. The login and exit paths later set their own callbacks
                        // on this object.
                        twOnlineCallback = new TwOnlineCallBack();
                        // The SDK receives the app id, the landscape state of the stored activity,
                        // the shared callback and a channel callback object.
                        TwOnlineSDK.initSDK(context,
                            appId,
                            MobileUtil.isLandScape(activity),
                            twOnlineCallback,
                            new ChannelSpecialCallback()
                            {
                                
                                @Override
                                public void switchAccount(int arg0, String arg1)
                                {
                                    
                                }
                                
                                @Override
                                public void otherHandler(int arg0, String arg1)
                                {
                                    
                                }
                                
                                @Override
                                public void logoutAccount(int arg0, String arg1)
                                {
                                    
                                }
                            });
                        Log.i(TAG, "initialize 360 SDK success");
                    }
                }
                catch (IOException e)
                {
                }
                catch (JSONException e)
                {
                }
                catch (ClassNotFoundException e)
                {
                    
                }
                
            }
            if (channelid.equals("50"))
            {
                // Channel "50" adds TxManager set-up on top of MM and CTPayer. doThirdPartLogin
                // with a login code reaches TxManager only for this channel.
                TxManager.init(activity);
            }
            
        }
        

    }
    
    /**
     * initiate a payment transaction.
     * 
     * @param order
     *            order in json format
     * @param activity
     *            the activity that launches the payment
     * @param callback
     *            the callback for product delivery
     */
    public static void pay(String order, Activity activity, IPayCallback callback, int payChoice)
    {
        // A null order, activity or callback ends the call without any callback, so the caller
        // receives no result at all.
        if (order == null || activity == null || callback == null)
        {
            return;
        }
        
        // Settings must have finished initializing. The check runs before this order is parsed, so
        // the orderNumber sent back is the one left by the previous pay, or null on the first
        // call.
        if (!PaySettings.getInstance().isEndInit())
        {
            callback.onPayCallback(ReturnCode.PAY_MSG_PAYSETTINGS_FAILURE_NOTINIT,
                Resource.getString(activity, "tw_err_paysettings_notinit"),
                orderNumber);
            return;
        }
        
        // parse the order and get order number
        try
        {
            // An order such as {"orderNumber":"A1",...} sets orderNumber to "A1". A non-JSON
            // string, or one without orderNumber, throws JSONException, which is reported as 1005
            // below.
            JSONObject obj = new JSONObject(order);
            orderNumber = obj.getString("orderNumber");
            
            // The callback is stored only after the order parses, so onPayCallback reports to the
            // caller of the last well-formed order.
            MobilePayerImpl.callback = callback;
            // Settings switch to the paying activity, so the pay modules use the caller's context
            // instead of the one given to init.
            PaySettings.getInstance().setContext(activity);
            PayHelper payHelper = new PayHelper(order, activity);
            // When PayHelper.init returns false, no method is chosen and this class sends no
            // callback of its own.
            if (payHelper.init())
            {
                // Every PayType case except PHONEPAY maps to the PayMethodType of the same name;
                // for example PayType.CMCC pays with PayMethodType.CMCC. PHONEPAY reads the
                // configured portal instead, and any other value reports 1005.
                switch (payChoice)
                {
                    case PayType.MM :
                        payHelper.pay(PayMethodType.MM);
                        break;
                    case PayType.CUCC :
                        payHelper.pay(PayMethodType.CUCC);
                        break;
                    case PayType.ALIPAY :
                        payHelper.pay(PayMethodType.ALIPAY);
                        break;
                    case PayType.CTCC :
                        payHelper.pay(PayMethodType.CTCC);
                        break;
                    case PayType.CTESTORE :
                        payHelper.pay(PayMethodType.CTESTORE);
                        break;
                    case PayType.CMCC :
                        payHelper.pay(PayMethodType.CMCC);
                        break;
                    case PayType.CMCARTOON :
                        payHelper.pay(PayMethodType.CMCARTOON);
                        break;
                    case PayType.CUBROADBAND :
                        payHelper.pay(PayMethodType.CUBROADBAND);
                        break;
                    case PayType.MIGAME :
                        payHelper.pay(PayMethodType.MIGAME);
                        break;
                    case PayType.CUREADING :
                        payHelper.pay(PayMethodType.CUREADING);
                        break;
                    case PayType.QIHU :
                        payHelper.pay(PayMethodType.QIHU);
                        break;
                    case PayType.YYB :
                        payHelper.pay(PayMethodType.YYB);
                        break;
                    // Under PHONEPAY, the portal "NONE" pays with PayMethodType.PHONEPAY, and each
                    // other listed portal name pays with the method of the same name.
                    case PayType.PHONEPAY :
                        // choose the pay method from the configured portal
                        TwPayConfig twPayConfig = PaySettings.getInstance().getTwPayConfig();
                        
                        String portal = twPayConfig.getPortal();
                        
                        // A null portal matches none of the names and reports invalid pay info.
                        if (portal == null) portal = "";
                        if (portal != null && portal.equals("NONE"))
                        {
                            payHelper.pay(PayMethodType.PHONEPAY);
                        }
                        else if (portal.equals("MM"))
                        {
                            payHelper.pay(PayMethodType.MM);
                        }
                        else if (portal.equals("CMCC"))
                        {
                            payHelper.pay(PayMethodType.CMCC);
                        }
                        else if (portal.equals("CUCC"))
                        {
                            payHelper.pay(PayMethodType.CUCC);
                        }
                        else if (portal.equals("CTCC"))
                        {
                            payHelper.pay(PayMethodType.CTCC);
                        }
                        else if (portal.equals("CTESTORE"))
                        {
                            payHelper.pay(PayMethodType.CTESTORE);
                        }
                        else if (portal.equals("CMCARTOON"))
                        {
                            payHelper.pay(PayMethodType.CMCARTOON);
                        }
                        else if (portal.equals("CUBROADBAND"))
                        {
                            payHelper.pay(PayMethodType.CUBROADBAND);
                        }
                        else if (portal.equals("MIGAME"))
                        {
                            // "QIHU" and "YYB" portals are not listed and fall through to the
                            // invalid-info callback.
                            payHelper.pay(PayMethodType.MIGAME);
                        }
                        else if (portal.equals("CUREADING"))
                        {
                            payHelper.pay(PayMethodType.CUREADING);
                        }
                        else
                        {
                            // Error 1005 with the invalid-pay-info text is the same report used
                            // for an unknown payChoice and for an order that does not parse.
                            callback.onPayCallback(1005,
                                Resource.getString(activity, "tw_err_pay_invalidpayinfo"),
                                orderNumber);
                        }
                        
                        break;
                    default :
                        callback.onPayCallback(1005,
                            Resource.getString(activity, "tw_err_pay_invalidpayinfo"),
                            orderNumber);
                        break;
                }
                
            }
            
        }
        catch (JSONException e)
        {
            // When getString failed, the assignment never completed, so the order number reported
            // here is the previous one.
            callback.onPayCallback(1005,
                Resource.getString(activity, "tw_err_pay_invalidpayinfo"),
                orderNumber);
            System.out.println("JSONException;");
            
        }
    }
    
    /**
     * Routes an order by the configured portal instead of by an explicit choice. "NONE" opens
     * SelectPayMethodActivity so the user can pick; each named portal becomes its PayType and goes
     * to the four-argument pay, which repeats the init check and the order parsing. For example,
     * portal "CUCC" ends in payHelper.pay(PayMethodType.CUCC).
     */
    public static void pay(String order, Activity activity, IPayCallback callback)
    {
        if (order == null || activity == null || callback == null)
        {
            return;
        }
        
        // Same not-initialized report as in the four-argument pay, carrying the previous
        // orderNumber.
        if (!PaySettings.getInstance().isEndInit())
        {
            callback.onPayCallback(ReturnCode.PAY_MSG_PAYSETTINGS_FAILURE_NOTINIT,
                Resource.getString(activity, "tw_err_paysettings_notinit"),
                orderNumber);
            return;
        }
        
        // parse the order and get order number
        try
        {
            
            // Only the order number is read here. A parse failure reports 1005 and returns before
            // the settings context changes.
            JSONObject obj = new JSONObject(order);
            orderNumber = obj.getString("orderNumber");
        }
        catch (JSONException e)
        {
            callback.onPayCallback(1005,
                Resource.getString(activity, "tw_err_pay_invalidpayinfo"),
                orderNumber);
            System.out.println("JSONException;");
            return;
        }
        // Set before the config is read, so both the selection screen and the delegated pay run
        // against this activity.
        PaySettings.getInstance().setContext(activity);
        TwPayConfig twPayConfig = PaySettings.getInstance().getTwPayConfig();
        
        String portal = twPayConfig.getPortal();
        
        // As in the four-argument pay, a null portal matches none of the names and reports 1005.
        if (portal == null) portal = "";
        if (portal != null && portal.equals("NONE"))
        {
            // This branch never calls the four-argument pay, which is where the named portals get
            // their callback stored. The callback is therefore saved here, so onPayCallback has a
            // target when a result arrives.
            MobilePayerImpl.callback = callback;
            
            Intent intent = new Intent(activity, SelectPayMethodActivity.class);
            
            // isVertical is false for landscape and true for portrait. With any other orientation
            // value, no isVertical extra is added.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                intent.putExtra("isVertical", false);
            }
            else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                intent.putExtra("isVertical", true);
            }
            // The raw order JSON is passed to the screen unchanged.
            intent.putExtra("order", order);
            activity.startActivity(intent);
        }
        else if (portal.equals("MM"))
        {
            // isPaying is cleared before each delegation, and the delegated pay parses the same
            // order again.
            isPaying = false;
            pay(order, activity, callback, PayType.MM);
        }
        else if (portal.equals("CMCC"))
        {
            isPaying = false;
            pay(order, activity, callback, PayType.CMCC);
        }
        else if (portal.equals("CUCC"))
        {
            isPaying = false;
            pay(order, activity, callback, PayType.CUCC);
        }
        else if (portal.equals("CTCC"))
        {
            isPaying = false;
            pay(order, activity, callback, PayType.CTCC);
        }
        else if (portal.equals("CTESTORE"))
        {
            isPaying = false;
            pay(order, activity, callback, PayType.CTESTORE);
        }
        else if (portal.equals("CMCARTOON"))
        {
            isPaying = false;
            pay(order, activity, callback, PayType.CMCARTOON);
        }
        else if (portal.equals("CUBROADBAND"))
        {
            isPaying = false;
            pay(order, activity, callback, PayType.CUBROADBAND);
        }
        else if ("MIGAME".equals(portal))
        {
            isPaying = false;
            pay(order, activity, callback, PayType.MIGAME);
        }
        else if ("CUREADING".equals(portal))
        {
            isPaying = false;
            pay(order, activity, callback, PayType.CUREADING);
        }
        else
        {
            // Portals such as "QIHU" or "YYB" end here too, because no branch above lists them.
            callback.onPayCallback(1005,
                Resource.getString(activity, "tw_err_pay_invalidpayinfo"),
                orderNumber);
        }
    }
    
    /**
     * Called by the pay modules to report a result. It clears isPaying and forwards the code and
     * message, with the stored orderNumber, to the IPayCallback saved by pay. A pay must have
     * stored a callback first; otherwise the static field is null and the forward throws a
     * NullPointerException.
     */
    public static void onPayCallback(int code, String msg)
    {
        isPaying = false;
        Log.e("onPayCallback", "code is " + code + " msg is " + msg);
        callback.onPayCallback(code, msg, orderNumber);
        
    }
    
    /**
     * Exit the whole game through the China Mobile SDK.
     * 
     * @param activity
     * @param exitCallback
     */
    public static void cmccExit(final Activity activity, final IExitCallback exitCallback)
    {
        CMPayer.cmccExit(activity, exitCallback);
    }
    
    public static void cmccExit(Activity activity)
    {
        CMPayer.cmccExit(activity);
    }
    
    /**
     * Exits without a callback. Channel "12" exits through CMPayer, "14" and "500" through
     * CTPayer; any other channel, including "25", "35", "89" and "102", makes no call.
     */
    public static void twExit(Activity activity)
    {
        if (channelid.equals("25") || channelid.equals("35") || channelid.equals("89") || channelid.equals("102"))
        {
            
        }
        else if (channelid.equals("12"))
        {
            CMPayer.cmccExit(activity);
            
        }
        else if (channelid.equals("14") || channelid.equals("500"))
        {
            CTPayer.ctccExit(activity);
        }
        
    }
    
    /**
     * Sets twExitstat and returns it, so the result is always true whatever the channel or earlier
     * set-up.
     */
    public static boolean twExitstate()
    {
        twExitstat = true;
        return twExitstat;
    }
    
    /**
     * Exit the whole game through the SDK of the current channel.
     * 
     * @param activity
     * @param exitCallback
     */
    public static void twExit(final Activity activity, final IExitCallback exitCallback)
    {
        // Picks the exit flow by channel. On the reflective paths, a failure calls
        // exitCallback.onConfirmExit directly, so the caller still gets an answer.
        System.out.println("twExit start " + channelid);
        // Channels "25", "35", "89" and "102", and "10" in the next branch, all use the static
        // BaiduPayer.baiduExit(Activity, IExitCallback).
        if (channelid.equals("25") || channelid.equals("35") || channelid.equals("89") || channelid.equals("102"))
        {
            try
            {
                Class<?> baiduPayer = Class.forName("com.qualatec.securitypay.bdpx.BaiduPayer");
                Method exitMethod = baiduPayer.getMethod("baiduExit", Activity.class, IExitCallback.class);
                exitMethod.invoke(baiduPayer, activity, exitCallback);
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                // A missing BaiduPayer, or a baiduExit that throws, confirms the exit at once
                // without prompting the user.
                exitCallback.onConfirmExit();
            }
        }
        else if (channelid.equals("10"))
        {
            try
            {
                Class<?> baiduPayer = Class.forName("com.qualatec.securitypay.bdpx.BaiduPayer");
                Method exitMethod = baiduPayer.getMethod("baiduExit", Activity.class, IExitCallback.class);
                exitMethod.invoke(baiduPayer, activity, exitCallback);
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                exitCallback.onConfirmExit();
            }
        }
        else if (channelid.equals("12"))
        {
            
            // Channel "12" passes the callback to CMPayer, and CTPayer gets it for "14" and "500".
            CMPayer.cmccExit(activity, exitCallback);
        }
        else if (channelid.equals("14") || channelid.equals("500"))
        {
            CTPayer.ctccExit(activity, exitCallback);
        }
        else if (channelid.equals("16"))
        {
            try
            {
                
                Class<?> qihu = Class.forName("com.qihoo.gamecenter.sdk.matrix.Matrix");
                if (qihu != null)
                {
                    // The exit callback is set on the shared TwOnlineCallBack before destroySDK,
                    // so the SDK's result reaches exitCallback. This needs init to have built that
                    // object for channel "16".
                    twOnlineCallback.setExitCallback(exitCallback);
                    
                    TwOnlineSDK.destroySDK(activity, twOnlineCallback);
                }
                else
                {
                    Log.e("MobilePayer", "load qualatec ad exit");
                    AlertDialog dialog =
                        new AlertDialog.Builder(activity).setTitle("确认退出吗？")
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener()
                            {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            
                            exitCallback.onConfirmExit();
                        }
                    })
                            .setNegativeButton("返回", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    exitCallback.onCancelExit();
                                }
                            })
                            .show();
                    
                }
            }
            catch (ClassNotFoundException e1)
            {
                Log.e("MobilePayer", "ClassNotFoundException");
                // Without the Matrix class, the user sees a local confirm dialog. The positive
                // button calls onConfirmExit and the negative button calls onCancelExit.
                AlertDialog dialog =
                    new AlertDialog.Builder(activity).setTitle("确认退出吗？")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener()
                        {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        
                        exitCallback.onConfirmExit();
                    }
                })
                        .setNegativeButton("返回", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                exitCallback.onCancelExit();
                            }
                        })
                        .show();
                
            }
            
        }
        else
            
            try
            /**
             * 反射获取talkweb广告退出接口
             * 
             */
            
            {
                // Any channel not matched above goes to the ad module's quitGame. A missing module
                // or any reflection failure confirms the exit directly in the catch.
                Class<?> AdSdkManager = Class.forName("com.qualatec.game.ad.AdSdkManager");
                Class<?> TwQuitGameCallback = Class.forName("com.qualatec.game.ad.listener.TwQuitGameCallback");
                if (AdSdkManager != null)
                {
                    
                    Method getInstances = AdSdkManager.getMethod("getInstance", Context.class);
                    Object adSdkManager = getInstances.invoke(null, activity);
                    // The proxy turns the ad module's no-argument quitGame into onConfirmExit and
                    // returnGame into onCancelExit, returning 1 for those two. Every other call
                    // returns -1 and reaches neither callback method.
                    Object listener =
                        Proxy.newProxyInstance(TwQuitGameCallback.getClassLoader(),
                            new Class<?>[] { TwQuitGameCallback },
                            new InvocationHandler()
                            {
                        public Object invoke(Object proxy, Method method, Object[] args)
                            throws
                            Throwable
                        {
                            final String methodName = method.getName();
                            Class<?>[] paramsTypes = method.getParameterTypes();
                            if ("quitGame".equals(methodName) && paramsTypes.length == 0)
                            {
                                exitCallback.onConfirmExit();
                                return 1;
                            }
                            else if ("returnGame".equals(methodName) && paramsTypes.length == 0)
                            {
                                exitCallback.onCancelExit();
                                return 1;
                            }
                            return -1;
                        }
                    });
                    
                    Method quitGame = AdSdkManager.getMethod("quitGame", Activity.class, TwQuitGameCallback);
                    quitGame.invoke(adSdkManager, activity, listener);
                    Log.e("MobilePayer", "load qualatec ad exit");
                }
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                exitCallback.onConfirmExit();
            }
        
    }
    
    /**
     * Stops the BaiduPayer service only for channels "25", "35", "89" and "102". Channel "10" and
     * all other channels make no call, and reflection errors are printed and swallowed.
     */
    public static void stopSuspenstionService(Activity activity)
    {
        if (MobilePayerImpl.channelid.equals("25") || MobilePayerImpl.channelid.equals("35")
            || MobilePayerImpl.channelid.equals("89") || MobilePayerImpl.channelid.equals("102"))
        {
            try
            {
                Class<?> baiduPayer = Class.forName("com.qualatec.securitypay.bdpx.BaiduPayer");
                Method stopSuspenstionService = baiduPayer.getMethod("stopSuspenstionService", Context.class);
                stopSuspenstionService.invoke(baiduPayer, activity);
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public static void queryPayResult(Activity context, String order, IPayResultCallback payResultCallback)
    {
    }
    

    
    /**
     * Query whether the Music applications function enabled.
     * 
     * @return true if function enabled.
     */
    public static boolean isCmccMusicEnabled()
    {
        return CMPayer.isCmccMusicEnabled();
    }
    
    /**
     * Open the more games view of China Mobile
     * 
     * @param context
     *            should be Activity
     */
    public static void cmccViewMoreGames(Context context)
    {
        CMPayer.cmccViewMoreGames(context);
    }
    
    /**
     * Open the more games view of the current channel
     * 
     * @param context
     */
    public static void viewMoreGames(Context context)
    {
        // Only "12", "14" and "500" open a view. viewMoreGameststate reports true for exactly
        // these channels, so a caller can check it before offering the action.
        if (channelid.equals("12"))
        {
            CMPayer.cmccViewMoreGames(context);
            
        }
        else if (channelid.equals("14") || channelid.equals("500"))
        {
            CTPayer.ctccViewMoreGames(context);
        }
    }
    
    /**
     * Load the catalog that includes the product info.
     * 
     * @return
     */
    public static String loadCatalog()
    {
        // Returns JSON array text with one object per configured goods, in list order, each
        // holding goodsId, goodsName and price. It returns null before settings finish
        // initializing or when a put fails. An empty goods list gives "[]".
        if (!PaySettings.getInstance().isEndInit())
        {
            return null;
        }
        JSONArray goodses = new JSONArray();
        List<Goods> list = PaySettings.getInstance().getTwPayConfig().getGoodses();
        try
        {
            for (int i = 0; i < list.size(); i++)
            {
                JSONObject goods = new JSONObject();
                goods.put("goodsId", list.get(i).getGoodsId());
                goods.put("goodsName", list.get(i).getGoodsName());
                goods.put("price", list.get(i).getPrice());
                goodses.put(goods);
            }
            
        }
        catch (JSONException e)
        {
            System.out.println(e.toString());
            return null;
        }
        return goodses.toString();
    }
    
    /**
     * Looks the id up through PayHelper.getGood and returns the same three-key object as one
     * catalog entry. It returns null when settings are not ready, the id is unknown or a put
     * fails. getGood is called once for the check and again for each field.
     */
    public static String getGoodsFromGoodsId(String goodsid)
    {
        if (!PaySettings.getInstance().isEndInit())
        {
            return null;
        }
        if (PayHelper.getGood(goodsid) == null)
            return null;
        JSONObject good = new JSONObject();
        try
        {
            good.put("goodsId", PayHelper.getGood(goodsid).getGoodsId());
            good.put("goodsName", PayHelper.getGood(goodsid).getGoodsName());
            good.put("price", PayHelper.getGood(goodsid).getPrice());
        }
        catch (JSONException e)
        {
            return null;
        }
        return good.toString();
    }
    
    /**
     * Get the name of the operator
     * 
     * @return
     */
    public static String getOperatorCode(Activity activity)
    {
        // Translates the operator code into one of three names, testing mobile first, then unicom,
        // then telecom. Any other code gives null.
        String imsi = DeviceUtil.getOperatorCode(activity);
        return ICCID.OPERATOR.CHINAMOBILE.getCode().equals(imsi) ? "CHINAMOBILE"
            : (ICCID.OPERATOR.CHINAUNICOM.getCode().equals(imsi) ? "CHINAUNICOM"
                : (ICCID.OPERATOR.CHINATELECOM.getCode().equals(imsi) ? "CHINATELECOM" : null));
    }
    
    /**
     * Null until init has read the configuration.
     */
    public static String getChannelId()
    {
        return channelid;
    }
    
    /**
     * Activity's onResume method need to call this method.
     */
    public static void onResume(Activity act)
    {
        // Forwards the resume to the module of the current channel: MobileAgent by reflection for
        // "11", CUPayer for "13", BaiduPayer for "25", "35", "89" and "102", CTPayer for "14" and
        // "500", and UcManager for "24". Any other channel makes no call.
        System.out.println("onResume");
        if (channelid.equals("50"))
        {
            
        }
        else if (channelid.equals("11"))
        {
            
            try
            {
                
                // MobileAgent is optional. Its static onResume(Context) is invoked with the class
                // as receiver, and any failure is printed and ignored.
                Class<?> mm = Class.forName("com.chinaMobile.MobileAgent");
                
                if (mm != null)
                {
                    
                    Method onResume = mm.getMethod("onResume", Context.class);
                    
                    onResume.invoke(mm, act);
                    Log.e("MobilePayer", "calling MM onResume");
                }
                
            }
            catch (Exception e)
            {
                
                e.printStackTrace();
            }
            
        }
        else if (channelid.equals("13"))
        {
            CUPayer.onResume(act);
        }
        else if (channelid.equals("25") || channelid.equals("35") || channelid.equals("89") || channelid.equals("102"))
        {
            try
            {
                // Same reflective pattern init uses for BaiduPayer, here calling a static
                // onResume(Context).
                Class<?> baiduPayer = Class.forName("com.qualatec.securitypay.bdpx.BaiduPayer");
                Method onResume = baiduPayer.getMethod("onResume", Context.class);
                onResume.invoke(baiduPayer, act);
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
        else if (channelid.equals("14") || channelid.equals("500"))
        {
            CTPayer.onResume(act);
        }
        else if (channelid.equals("24"))
        {
            UcManager.onResume(act);
        }
    }
    
    /**
     * Activity's onPause method need to call this method.
     */
    public static void onPause(Activity act)
    {
        // Mirrors onResume channel by channel, so every module that receives one of the two calls
        // also receives the other.
        System.out.println("onPause");
        
        if (channelid.equals("50"))
        {
            
        }
        else if (channelid.equals("11"))
        {
            
            try
            {
                
                Class<?> mm = Class.forName("com.chinaMobile.MobileAgent");
                
                if (mm != null)
                {
                    
                    Method onPause = mm.getMethod("onPause", Context.class);
                    
                    onPause.invoke(mm, act);
                    Log.e("MobilePayer", "calling MM opPause");
                }
                
            }
            catch (Exception e)
            {
                
                e.printStackTrace();
            }
            
        }
        else if (channelid.equals("13"))
        {
            CUPayer.onPause(act);
        }
        else if (channelid.equals("25") || channelid.equals("35") || channelid.equals("89") || channelid.equals("102"))
        {
            try
            {
                Class<?> baiduPayer = Class.forName("com.qualatec.securitypay.bdpx.BaiduPayer");
                Method onPause = baiduPayer.getMethod("onPause", Context.class);
                onPause.invoke(baiduPayer, act);
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
        else if (channelid.equals("14") || channelid.equals("500"))
        {
            CTPayer.onPause(act);
        }
        else if (channelid.equals("24"))
        {
            UcManager.onPause(act);
        }
    }
    
    public static void onStop(Activity act)
    {
        if (channelid.equals("50"))
        {
            
        }
        // Only channel "24" forwards the stop, to UcManager.
        if (channelid.equals("24"))
        {
            UcManager.onStop(act);
        }
    }
    
    public static void onDestroy(Activity act)
    {
        // This BaiduPayer service stop repeats stopSuspenstionService for the same four ids, with
        // every exception caught in a single clause.
        if (channelid.equals("25") || channelid.equals("35") || channelid.equals("89") || channelid.equals("102"))
        {
            try
            {
                Class<?> baiduPayer = Class.forName("com.qualatec.securitypay.bdpx.BaiduPayer");
                Method stopSuspenstionService = baiduPayer.getMethod("stopSuspenstionService", Context.class);
                stopSuspenstionService.invoke(baiduPayer, act);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
        }
        else if (channelid.equals("16"))
        {
            // Channel "16" releases TwOnlineSDK, which init started once twPayConfig.ini parsed.
            TwOnlineSDK.onDestroy(act);
        }
        else if (channelid.equals("24"))
        {
            UcManager.onDestroy(act);
        }
        // Social.destroy runs for every channel, matching the social init that init starts for
        // every channel. A missing social module is printed and ignored.
        try
        {
            Class<?> Social = Class.forName("com.qualatec.social.Social");
            Method destroy = Social.getMethod("destroy", Activity.class);
            destroy.invoke(Social, act);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    /**
     * onRestart, like onStart and onNewIntent below, forwards only for channel "24", to UcManager.
     */
    public static void onRestart(Activity act)
    {
        if (channelid.equals("50"))
        {
        
        }
        else if (channelid.equals("24"))
        {
            UcManager.onRestart(act);
        }
        
    }
    
    public static void onStart(Activity act)
    {
        if (channelid.equals("24"))
        {
            UcManager.onStart(act);
        }
        
    }
    
    public static void onNewIntent(Activity act)
    {
        if (channelid.equals("50"))
        {
        
        }
        else if (channelid.equals("24"))
        {
            UcManager.onNewIntent(act);
        }
    }
    
    /**
     * True for exactly the channels that viewMoreGames acts on.
     */
    public static boolean viewMoreGameststate()
    {
        return (channelid.equals("12") || channelid.equals("14") || channelid.equals("500"));
    }
    
    /**
     * Attaches the login callback to the shared TwOnlineCallBack and then starts the SDK login, so
     * the result comes back through that object. init must have built it for channel "16".
     */
    protected static void do360SdkLogin(Context context, Boolean enableCustomer, TwLoginCallback twLoginCallback)
    {
        twOnlineCallback.setLoginCallBack(twLoginCallback);
        TwOnlineSDK.loginSDK(context, twOnlineCallback);
    }
    
    /**
     * 第三方应用帐号登陆
     */
    public static void doThirdPartLogin(Activity context, TwLoginCallback loginCallback)
    {
        // Without a network connection, the login fails at once with LOGIN_MSG_FAILURE and shows a
        // short toast whose text is looked up through the activity stored by init.
        if (!DeviceUtil.haveInternet(context))
        {
            loginCallback.onLoginCallback(ReturnCode.LOGIN_MSG_FAILURE);
            Toast.makeText(context, Resource.getString(activity, "tw_err_network"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only channels "16" and "80" start a login. Any other channel, or a null channel before
        // init, returns without calling loginCallback.
        if (null != channelid)
        {
            if (channelid.equalsIgnoreCase("16"))
            {
                do360SdkLogin(context, true, loginCallback);
            }
            else if (channelid.equals("80"))
            {
                doMiSdkLogin(context, loginCallback);
            }
        }
    }
    
    /**
     * 第三方应用帐号登陆 (100: QQ, 101: 微信)
     */
    public static void doThirdPartLogin(Activity context, TwLoginCallback loginCallback, int third)
    {
        // QQ (100) and WeChat (101) login exist only for channel "50". Every other channel, or
        // another code, gets 3001. The login result reaches loginCallback through TxManager.
        if (!"50".equals(channelid))
        {
            loginCallback.onLoginCallback(ReturnCode.LOGIN_MSG_FAILURE);
        }
        else
        {
            switch (third)
            {
                case 100 :
                    TxManager.doQQLogin(context, loginCallback);
                    break;
                case 101 :
                    TxManager.doWeixinLogin(context, loginCallback);
                    break;
                default :
                    loginCallback.onLoginCallback(ReturnCode.LOGIN_MSG_FAILURE);
                    
            }
        }
    }
    
    /**
     * Reached from doThirdPartLogin for channel "80"; the login itself runs in MiManager.
     */
    protected static void doMiSdkLogin(Activity mContext, TwLoginCallback twCallback)
    {
        
        MiManager.doMiLogin(mContext, twCallback);
    }
    
    /**
     * Reads the login flag kept in PaySettings, not in this class.
     */
    public static boolean isThirdPartAccoutLogined()
    {
        
        return PaySettings.getInstance().isThirdPartLogined();
        
    }
    
    /**
     * Names the method that PayHelper.pay runs. The four-argument pay maps PayType constants onto
     * these values, mostly by matching names.
     */
    public enum PayMethodType
    {
        ALIPAY, PHONEPAY, CTCC, CUCC, CMCC, MM, CMCARTOON, CUBROADBAND, MIGAME, CTESTORE, CUREADING, QIHU, YYB;
        
        /**
         * Gives a display label. Only ALIPAY and PHONEPAY have string resources; every other
         * value, or a null lookup, falls back to name(), so CMCC shows as "CMCC".
         */
        public String toString(Context ctx)
        {
            String ret = null;
            switch (this)
            {
                case ALIPAY :
                    ret = Resource.getString(ctx, "tw_paymethodtype_alipay");
                    break;
                case PHONEPAY :
                    ret = Resource.getString(ctx, "tw_paymethodtype_phonepay");
                    break;
                default :
                    break;
            }
            if (ret == null)
            {
                ret = name();
            }
            return ret;
        }
        
    }
    
    /**
     * Pairs each pay method with a six-digit code string. toString returns that code instead of
     * the constant name, so MMPAY prints as "100001".
     */
    public enum PayMethod
    {
        ALIPAY("100000"), MMPAY("100001"), CMPAY("100002"), CUPAY("100003"), CTPAY("100004"), CMCARTOONPAY(
            "100005"), CUPHONEPAY("100006"), MIGAME("100008"), CTESTORE("100009"), CUREADING("100010"), QIHU(
            "100011"), YYB("100012");
        
        /**
         * The code string returned by toString and matched by getEnum.
         */
        private final String text;
        
        private PayMethod(final String text)
        {
            this.text = text;
        }
        
        @Override
        public String toString()
        {
            return text;
        }
        
        /**
         * Reverse lookup by code: "100002" returns CMPAY after a linear scan of values(). A null
         * argument, or a code with no constant such as "100007", throws IllegalArgumentException,
         * so callers must catch it or pass only known codes.
         */
        public static PayMethod getEnum(String str)
        {
            if (str == null)
            {
                throw new IllegalArgumentException();
            }
            for (PayMethod ele : values())
            {
                if (ele.toString().equals(str))
                {
                    return ele;
                }
            }
            throw new IllegalArgumentException();
        }
        
    }
    
}
