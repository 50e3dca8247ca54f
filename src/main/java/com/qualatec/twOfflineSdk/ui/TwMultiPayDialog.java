/*
 * Shows a modal list of a goods item's pay ways with their discounted prices and hands the chosen
 * one to the SDK implementation. One static instance is reused while the same Activity is passed
 * and replaced otherwise. Each doPayDialog call dismisses the dialog this instance is showing and
 * builds a new one. Each button closes the dialog first, then either starts payment, reports
 * failure 1000 when no SDK instance was obtained, or reports cancel 2000 through CallbackManager.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.Tools;

/**
 * @className:TwMultiPayDialog
 * @classDescription:多支付方式选择dialog；选择一种方式即用它支付，关闭则支付取消（2000）
 */
public class TwMultiPayDialog {
    private static TwMultiPayDialog multiPayDialog;
    private Dialog dialog;
    private Activity context;

    public TwMultiPayDialog(Activity context) {
        this.context = context;
    }

    /**
     * @Method:getMultiPayDialog
     * @Description:获取多支付方式Dialog；换了Activity时重新创建
     */
    public static TwMultiPayDialog getMultiPayDialog(Activity context) {
        // Compared by reference, so a new Activity instance, for example after recreation, gets a
        // fresh holder.
        if (multiPayDialog == null || multiPayDialog.context != context) {
            multiPayDialog = new TwMultiPayDialog(context);
        }
        return multiPayDialog;
    }

    /**
     * @Method:dismissDialog
     * @Description:关闭dialog
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                System.out.println("dialog.dismiss:" + e.getMessage());
            }
        }
    }

    /**
     * 按商品价格和支付方式的折扣算出的实付金额，如"6.00元"
     */
    static String getPayPrice(Goods goods, PayWay payWay) {
        // The price string must parse as a float; a non-numeric price throws NumberFormatException
        // here, which propagates out of doPayDialog.
        float price = Float.parseFloat(goods.getPrice());
        return String.format("%.2f元", Tools.getPriceByPayWay(price, payWay, goods.getId(), false));
    }

    /**
     * @Method:doPayDialog
     * @Description:列出商品的支付方式
     */
    public void doPayDialog(final String orderNumber, final Goods goods) {
        LogUtils.i("打开多支付方式界面");
        dismissDialog();
        dialog = new Dialog(context, Resource.getStyle(context, "MyDialog"));
        // Not cancelable, so the back key cannot close the dialog without a result; only the
        // buttons can.
        dialog.setCancelable(false);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(goods.getGoodsName() + " " + goods.getPrice() + "元");
        layout.addView(title);

        TwOfflineSDKImpl instance = null;
        try {
            // Fetched once per dialog. If it fails, the failure is logged and every pay button
            // reports failure instead of paying.
            instance = SDKConfig.getTwOfflineSDKInstance(context);
        } catch (Exception e) {
            LogUtils.w("getTwOfflineSDKInstance failed:" + e.getMessage());
        }
        final TwOfflineSDKImpl sdk = instance;
        for (final PayWay payWay : goods.getPayWayList()) {
            Button item = new Button(context);
            String text = payWay.getName() + " " + getPayPrice(goods, payWay);
            // Any sell-off value other than the string "100", null included, appends the original
            // price.
            if (!"100".equals(Tools.getSellOffByGoodsId(payWay, goods.getId()))) {
                text += "（原价" + goods.getPrice() + "元）";
            }
            item.setText(text);
            if (sdk != null) {
                // The icon id from the implementation is shown to the left of the text; an id of 0
                // shows no icon.
                item.setCompoundDrawablesWithIntrinsicBounds(sdk.getPayIconByType(context, payWay.getId()), 0, 0, 0);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before paying or calling back, so the dialog is gone whatever the
                    // outcome.
                    dismissDialog();
                    if (sdk != null) {
                        sdk.pay(payWay, goods, orderNumber, context);
                    } else {
                        // The failure report carries the pay way's real price, while the cancel
                        // report below carries the goods price.
                        CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber, payWay.getRealPrice());
                    }
                }
            });
            layout.addView(item);
        }

        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                CallbackManager.onPayCallBack(2000, "取消支付", orderNumber, orderNumber, goods.getPrice());
            }
        });
        layout.addView(close);

        dialog.setContentView(layout);
        dialog.show();
    }
}
