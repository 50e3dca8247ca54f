/*
 * Shows a modal real-name verification dialog where the user enters a name and an ID card number,
 * and keeps a verified flag in SharedPreferences. showVerifyDialog inflates the portrait or
 * landscape layout, binds the two EditTexts and attaches the shared click listener, so it must run
 * before any click can be handled. On confirm with an ID that IDCardUtil accepts, the listener
 * stores the flag, closes the dialog, shows a toast and sends the name and ID to the server as
 * query parameters; the reply is only logged. getTwVerifyNoteDialog keeps one cached instance per
 * Activity, while the static saveVerify and isVerify read and write the flag without needing an
 * instance.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.IDCardUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.Tools;

/**
 * @className:TwVerifyNoteDialog
 * @classDescription:实名认证dialog
 */
public class TwVerifyNoteDialog {
    private View dialogView;
    /**
     * Cached instance handed out by getTwVerifyNoteDialog; a request from a different Activity
     * replaces it.
     */
    private static TwVerifyNoteDialog verifyNoteDialog;
    private EditText et_name, et_sfz;
    private Dialog dialog;
    /**
     * Preferences file name and boolean key; saveVerify and isVerify must use the same pair so
     * that one reads what the other writes.
     */
    private static final String verify_File = "VERIFY_FILE";
    private static final String verify_Name = "VERIFY_NAME";
    private String cid = "";

    private Activity context;

    public TwVerifyNoteDialog(Activity context) {
        this.context = context;
    }

    /**
     * @Method:dismissDialog
     * @Description:取消实名认证dialog
     */
    public void dismissDialog() {
        // Calling this on a dialog that was never shown or is already closed does nothing; a
        // failing dismiss is printed and not rethrown.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                System.out.println("dialog.dismiss:" + e.getMessage());
            }
        }
    }

    /**
     * @Method:getTwVerifyNoteDialog
     * @Description:获取实名认证Dialog
     */
    public static TwVerifyNoteDialog getTwVerifyNoteDialog(Activity context) {
        // A call from another Activity gets a new instance bound to that Activity.
        if (verifyNoteDialog == null || verifyNoteDialog.context != context) {
            verifyNoteDialog = new TwVerifyNoteDialog(context);
        }
        return verifyNoteDialog;
    }

    /**
     * @Method:getDialog
     * @Description:dialog
     * @param context
     * @return
     */
    private Dialog getDialog(Context context) {
        // Each call creates a new Dialog and overwrites the field, so dismissDialog acts on the
        // most recently shown one.
        dialog = new Dialog(context, Resource.getStyle(context, "MyDialog"));
        return dialog;
    }

    /**
     * @Method:showVerifyDialog
     * @Description:打开实名认证界面
     * @param cid
     */
    public void showVerifyDialog(String cid) {
        LogUtils.i("打开实名认证界面");
        this.cid = cid;
        LayoutInflater inflater = LayoutInflater.from(context);

        dialog = getDialog(context);

        // The orientation check picks between the portrait and landscape layouts; both must
        // contain the ids looked up below, or findViewById returns null and the following calls
        // throw.
        dialogView = DeviceUtil
                .setSDKDialogScreen(
                        DeviceUtil.isLandScape(context),
                        inflater,
                        Resource.getLayout(context,
                                "tw_offline_verify_view_prot"),
                        Resource.getLayout(context,
                                "tw_offline_verify_view_land"));

        // The close and confirm buttons share one listener, which tells them apart by view id.
        dialogView.findViewById(Resource.getId(context, "verify_close"))
                .setOnClickListener(clickListener);
        dialogView.findViewById(Resource.getId(context, "bt_verify"))
                .setOnClickListener(clickListener);
        et_name = (EditText) dialogView.findViewById(Resource.getId(context,
                "et_name"));
        et_sfz = (EditText) dialogView.findViewById(Resource.getId(context,
                "et_sfz"));

        dialog.setContentView(dialogView);

        Window dialogWindow = dialog.getWindow();
        // The window size is taken from the default display. For example, a 1920 by 1080 landscape
        // screen gives a dialog 756 high and 960 wide, and a 1080 by 1920 portrait screen gives
        // 960 high and 756 wide.
        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        if (DeviceUtil.isLandScape(context)) {
            p.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
            p.width = (int) (d.getWidth() * 0.5); // 宽度设置为屏幕的0.5
        } else {
            p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
            p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        }
        // The size has to be written back to the window before show for it to take effect.
        dialogWindow.setAttributes(p);
        dialog.show();
        // With cancel disabled, back and outside touches do not close the dialog; only the close
        // button or a successful confirm dismisses it.
        dialog.setCancelable(false);

    }

    /**
     * @Field:clickListener
     * @Description:点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resource ids are looked up by name on each click because the layout is chosen at run
            // time.
            if (v.getId() == Resource.getId(context, "verify_close")) {
                // 关闭实名认证窗口
                dismissDialog();
                LogUtils.i("doInit success");
            }

            if (v.getId() == Resource.getId(context, "bt_verify")) {
                // Only the ID number is validated; the name field may be empty and still pass.
                if (IDCardUtil.isValid(et_sfz.getText().toString())
                        && et_sfz.getText().toString().length() > 0) {
                    LogUtils.i("完成实名认证!");
                    // The flag is stored and the dialog closed before the request is sent, so the
                    // stored state does not depend on the server's reply.
                    saveVerify(context, true);
                    dismissDialog();

                    Toast.makeText(context, "认证成功!", Toast.LENGTH_SHORT).show();

                    // 提交实名认证信息
                    String requestUrl = "https://ads.example/ad-aggregation-api/newad/certification?appid="
                            + QualatecPayConfig.getPayConfig().getApplicationId()
                            + "&channelid="
                            + QualatecPayConfig.getPayConfig().getChannelsId()
                            + "&userid="
                            + Tools.getData("userid", context)
                            + "/"
                            + Tools.getData("characterid", context)
                            + "&id="
                            + Uri.encode(et_sfz.getText().toString())
                            + "&name="
                            + Uri.encode(et_name.getText().toString());

                    // The log keeps only the part of the URL before "&id=", so the ID number and
                    // name are left out of it. The URL joins the stored userid and characterid
                    // with a slash, and Uri.encode escapes the ID and name.
                    LogUtils.i("获取是否展示身份证窗口url:" + requestUrl.substring(0, requestUrl.indexOf("&id=")));

                    // The callback only logs a non-null reply; there is no retry, and the flag
                    // saved above stays true either way.
                    HttpAsyncTaskUtil.doRequest(
                            RequestConstant.VERIFY_INFO, requestUrl,
                            new HttpTaskCallback() {

                                @Override
                                public void responseData(String returnObject) {
                                    if (returnObject != null) {
                                        LogUtils.i("returnObject"
                                                + returnObject);
                                    }
                                }
                            });

                } else {
                    // The toast is posted to the UI thread, and the dialog stays open so the user
                    // can correct the number.
                    context.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(context, "请输入正确的身份证号码",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        }
    };

    /**
     * @Method:saveVerify
     * @Description:保存实名认证的状态
     * @param context
     * @param isVerify
     */
    public static void saveVerify(Context context, boolean isVerify) {
        // commit writes synchronously, so isVerify sees the new value as soon as this returns.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                verify_File, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(verify_Name, isVerify);
        editor.commit();
        LogUtils.i("保存实名认证的状态!" + isVerify);
    }

    /**
     * @Method:isVerify
     * @Description:获取实名认证的状态
     * @param context
     * @return
     */
    public static boolean isVerify(Context context) {
        // A missing key or any exception while reading the preferences gives false.
        boolean isVerify = false;
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(verify_File, Activity.MODE_PRIVATE);
            isVerify = sharedPreferences.getBoolean(verify_Name, false);
        } catch (Exception e) {
        }

        return isVerify;
    }

}
