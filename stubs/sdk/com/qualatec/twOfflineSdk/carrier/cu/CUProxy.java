// Stand-in for the China Unicom billing module (the class named by CarrierConstant.UNICON) and the carrier's
// SDK behind it, neither of which is in the tree or on any registry. Billing answers like the 4399 stand-in:
// every pay and monthly order is answered 1000 "支付失败" unless a test has called setPaid(true); then
// 9999 "支付成功" with the pay way's real price, and an order's number is remembered as ordered. A query
// answers 0 for an ordered number and 1 for any other. Launch, init, the lifecycle hooks, channel pay and
// the community do nothing. Each request is recorded for tests and launchers.
package com.qualatec.twOfflineSdk.carrier.cu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CUProxy extends TwOfflineSDKImpl {
    private static boolean paid = false;
    private static final Set<String> ordered = new HashSet<String>();
    private static final List<String> records = new ArrayList<String>();

    /** For tests only: make the next pays and orders succeed (true) or fail (false, the default). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** What the stand-in was asked to do, in order ("pay|order <number> <price> -> paid|unpaid", "query <number> -> 0|1"). */
    public static List<String> getRecords() {
        return records;
    }

    @Override
    public void carrierPay(PayWay payWay, String orderNumber, Activity activity) {
        bill("pay", payWay, orderNumber);
    }

    @Override
    public void carrierOrder(PayWay payWay, String orderNumber, Activity activity) {
        if (bill("order", payWay, orderNumber)) {
            ordered.add(orderNumber);
        }
    }

    private static boolean bill(String request, PayWay payWay, String orderNumber) {
        boolean isPaid = paid;
        records.add(request + " " + orderNumber + " " + payWay.getRealPrice() + " -> " + (isPaid ? "paid" : "unpaid"));
        if (isPaid) {
            CallbackManager.onPayCallBack(9999, "支付成功", orderNumber, orderNumber, payWay.getRealPrice());
        } else {
            CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber, payWay.getRealPrice());
        }
        return isPaid;
    }

    @Override
    public void carrierQueryOrder(PayWay payWay, String orderNumber, Activity activity) {
        int code = ordered.contains(orderNumber) ? 0 : 1;
        records.add("query " + orderNumber + " -> " + code);
        CallbackManager.onQueryCallBack(code);
    }

    @Override
    public void launch(Application application) {
    }

    @Override
    public void init(Activity activity, String appId) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void channelPay(PayWay payWay, String orderNumber, Activity activity) {
    }

    @Override
    public void openCommunity(Activity activity) {
    }
}
