/*
 * Asks the player to accept the service agreement and turns the answer into the init result:
 * accepting sends 4000 and refusing sends 4001, each with the channel id passed in. A static
 * holder is reused for the same Activity and recreated for a different one. Each showServiceDialog
 * call builds a fresh AlertDialog.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.tools.LogUtils;

/**
 * @className:TwServiceNoteDialog
 * @classDescription:服务协议dialog；同意后初始化成功（4000），拒绝则初始化失败（4001）
 */
public class TwServiceNoteDialog {
    private static TwServiceNoteDialog serviceNoteDialog;
    private AlertDialog dialog;
    private Activity context;

    public TwServiceNoteDialog(Activity context) {
        this.context = context;
    }

    /**
     * @Method:getTwServiceNoteDialog
     * @Description:获取服务协议Dialog；换了Activity时重新创建
     */
    public static TwServiceNoteDialog getTwServiceNoteDialog(Activity context) {
        if (serviceNoteDialog == null || serviceNoteDialog.context != context) {
            serviceNoteDialog = new TwServiceNoteDialog(context);
        }
        return serviceNoteDialog;
    }

    /**
     * @Method:showServiceDialog
     * @Description:打开服务协议界面
     * @param cid 渠道id，随初始化结果返回
     */
    public void showServiceDialog(final String cid) {
        LogUtils.i("打开服务协议界面");
        // Not cancelable, so one of the two buttons must be pressed, and each shown dialog sends
        // exactly one init callback.
        dialog = new AlertDialog.Builder(context)
                .setTitle("服务协议")
                .setMessage("请阅读并同意用户服务协议后开始游戏")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        LogUtils.i("doInit success");
                        CallbackManager.onInitCallBack(4000, cid);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        LogUtils.w("服务协议未同意");
                        // A refusal still reports the channel id, so the caller gets the same
                        // arguments and only the code differs.
                        CallbackManager.onInitCallBack(4001, cid);
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }
}
