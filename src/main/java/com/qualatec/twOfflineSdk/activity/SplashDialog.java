/*
 * A full-screen dialog with no title, using the platform's black theme; setCancelable(false) means
 * only an explicit dismiss closes it.
 */
package com.qualatec.twOfflineSdk.activity;

import android.app.Dialog;
import android.content.Context;

/**
 * 全屏闪屏Dialog，不能被用户关闭，由显示它的代码按时关闭
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setCancelable(false);
    }
}
