// Stand-in for the 4399 single-player operate/recharge SDK (cn.m4399.operate.SingleOperateCenter, vendor
// jar not served by any registry). Billing: every recharge is answered "not paid"
// (onRechargeFinished(false, ...)) unless a test has called setPaid(true); then it reports success and,
// a moment later on the main thread, asks to deliver the goods (notifyDeliverGoods(true, order)).
// Each recharge is recorded for tests and launchers.
package cn.m4399.operate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.m4399.recharge.RechargeOrder;

import java.util.ArrayList;
import java.util.List;

public class SingleOperateCenter {

    public interface SingleRechargeListener {
        void onRechargeFinished(boolean success, String msg);

        boolean notifyDeliverGoods(boolean shouldDeliver, RechargeOrder order);
    }

    /** Delay between the recharge result and the delivery notice when paid. */
    public static final long DELIVER_DELAY_MS = 500;

    private static SingleOperateCenter instance;
    private static boolean paid = false;
    private static final List<String> records = new ArrayList<String>();

    private SingleRechargeListener listener;

    public static synchronized SingleOperateCenter getInstance() {
        if (instance == null) {
            instance = new SingleOperateCenter();
        }
        return instance;
    }

    /** For tests only: make the next recharges succeed (true) or fail (false, the default). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** What the stand-in was asked to do, in order ("init" and "recharge je=.. goods=.. mark=.. -> paid|unpaid"). */
    public static List<String> getRecords() {
        return records;
    }

    public void init(Context context, SingleRechargeListener listener) {
        this.listener = listener;
        records.add("init");
    }

    public void recharge(Context context, String je, String productName, String mark) {
        final boolean isPaid = paid;
        records.add("recharge je=" + je + " goods=" + productName + " mark=" + mark + " -> " + (isPaid ? "paid" : "unpaid"));
        if (listener == null) {
            return;
        }
        final SingleRechargeListener l = listener;
        if (!isPaid) {
            l.onRechargeFinished(false, mark);
            return;
        }
        l.onRechargeFinished(true, mark);
        final RechargeOrder order = new RechargeOrder(je, productName, mark);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean delivered = l.notifyDeliverGoods(true, order);
                records.add("deliver " + order.getOrderId() + " -> " + delivered);
            }
        }, DELIVER_DELAY_MS);
    }
}
