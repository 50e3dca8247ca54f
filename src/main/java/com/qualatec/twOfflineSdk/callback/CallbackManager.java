/*
 * Turns each SDK result into its bean, serializes it with Tools.ToJson and hands the JSON, on the
 * main thread, to the callback registered for that kind of result. Each kind has one static slot:
 * setting a callback replaces the previous one, and setting null removes it. A pay result also
 * ends the current payment, unless it refuses a new request. A result that arrives while its slot
 * is empty is logged and dropped, not kept for later.
 */
package com.qualatec.twOfflineSdk.callback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.bean.QueryOrderResultBean;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.Map;

/**
 * 保存各接口注册的回调；结果转成Bean的JSON后在主线程交给回调。没有注册回调时只记录日志。
 */
public class CallbackManager {

    /** 回调的eventCode（闪屏结束5由调用处直接使用） */
    public static final int EVENT_INIT = 1;
    /**
     * Each event code is passed unchanged as the first argument of onResponse, so a callback
     * shared by several slots can tell which bean the JSON holds.
     */
    public static final int EVENT_LOGIN = 2;
    public static final int EVENT_PAY = 3;
    public static final int EVENT_EXIT = 4;
    public static final int EVENT_CHECK_ORDER = 6;
    public static final int EVENT_QUERY = 7;

    /**
     * The slots are plain statics with no locking. deliver reads a slot once, when the result
     * arrives, so replacing the callback afterwards does not redirect a result that is already
     * posted.
     */
    private static TwOfflineCallback initCallBack;
    private static TwOfflineCallback loginCallBack;
    private static TwOfflineCallback payCallBack;
    private static TwOfflineCallback checkOrderCallBack;
    private static TwOfflineCallback queryCallBack;
    private static TwOfflineCallback exitCallBack;

    public static void setInitCallBack(TwOfflineCallback callback) {
        initCallBack = callback;
    }

    public static void setLoginCallBack(TwOfflineCallback callback) {
        loginCallBack = callback;
    }

    public static void setPayCallBack(TwOfflineCallback callback) {
        payCallBack = callback;
    }

    public static void setCheckOrderCallBack(TwOfflineCallback callback) {
        checkOrderCallBack = callback;
    }

    public static void setQueryCallBack(TwOfflineCallback callback) {
        queryCallBack = callback;
    }

    public static void setExitCallBack(TwOfflineCallback callback) {
        exitCallBack = callback;
    }

    public static void onInitCallBack(int code, String channelId) {
        InitResultBean bean = new InitResultBean();
        bean.code = code;
        bean.channelId = channelId;
        deliver(initCallBack, EVENT_INIT, Tools.ToJson(bean));
    }

    public static void onLoginCallBack(int code, String userId, String nickName, String token) {
        LoginResultBean bean = new LoginResultBean();
        bean.code = code;
        bean.userId = userId;
        bean.nickName = nickName;
        bean.token = token;
        deliver(loginCallBack, EVENT_LOGIN, Tools.ToJson(bean));
    }

    /**
     * 支付结果。除了对新请求的拒绝（"支付正在进行中"、"调用间隔时间少于…"）外，每个结果都结束本次支付：
     * 清除支付中标志，并通过TwOfflineSDK.wait在间隔时间后重新开放支付。
     */
    public static void onPayCallBack(int code, String msg, String orderId, String cOrderNumber, String amount) {
        // A refusal comes from a request turned away while another payment was running or too soon
        // after it. Clearing the flag for a refusal would reopen payment while the earlier one is
        // still in progress.
        if (!isRefusal(msg)) {
            QualatecPayConfig.setPaying(false);
            // wait needs an Activity. If neither the game context nor mainActivity is one, the
            // flag is still cleared but no wait is started.
            Activity activity = getActivity();
            if (activity != null) {
                TwOfflineSDK.wait(activity);
            }
        }
        // State is updated before delivery, so for a final result the callback already sees paying
        // as false.
        PayResultBean bean = new PayResultBean();
        bean.code = code;
        bean.msg = msg;
        bean.orderId = orderId;
        bean.cOrderNumber = cOrderNumber;
        bean.amount = amount;
        deliver(payCallBack, EVENT_PAY, Tools.ToJson(bean));
    }

    public static void onCheckOrderCallBack(int code, Map<String, CheckOrderResult> map) {
        CheckOrderResultBean bean = new CheckOrderResultBean();
        bean.code = code;
        bean.checkOrderMap = map;
        deliver(checkOrderCallBack, EVENT_CHECK_ORDER, Tools.ToJson(bean));
    }

    public static void onQueryCallBack(int code) {
        QueryOrderResultBean bean = new QueryOrderResultBean();
        bean.code = code;
        deliver(queryCallBack, EVENT_QUERY, Tools.ToJson(bean));
    }

    public static void onExitCallBack(int code) {
        ExitResultBean bean = new ExitResultBean();
        bean.code = code;
        deliver(exitCallBack, EVENT_EXIT, Tools.ToJson(bean));
    }

    /**
     * The in-progress message must match exactly, while the interval message only has to start
     * with its fixed prefix because its text goes on past that prefix. A null msg counts as a
     * final result.
     */
    private static boolean isRefusal(String msg) {
        return msg != null && (msg.equals("支付正在进行中") || msg.startsWith("调用间隔时间少于"));
    }

    /**
     * The stored game context is used when it is an Activity. Any other context, such as an
     * application context, falls through to mainActivity, which may itself be null.
     */
    private static Activity getActivity() {
        Context context = QualatecPayConfig.getGameContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return TwOfflineSDK.mainActivity;
    }

    /**
     * 在主线程回调：已在主线程时直接回调，否则投递到主线程
     */
    private static void deliver(final TwOfflineCallback callback, final int eventCode, final String json) {
        // Every result is logged first, including results that have no callback to receive them.
        LogUtils.i("callback " + eventCode + ":" + json);
        if (callback == null) {
            LogUtils.w("callback is null");
            return;
        }
        // Comparing loopers tells whether this is the main thread. On the main thread the callback
        // runs synchronously, before the on*CallBack method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResponse(eventCode, json);
        } else {
            // From any other thread, a new main-looper Handler posts the call, so the callback
            // runs later and the caller does not wait for it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(eventCode, json);
                }
            });
        }
    }
}
