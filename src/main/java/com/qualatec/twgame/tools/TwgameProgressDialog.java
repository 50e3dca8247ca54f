package com.qualatec.twgame.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.qualatec.twgamesdk.R;

/**
 * Loading dialog shown while an ad is requested: style CustomProgressDialog with the layout
 * game_progressdialog (loadingImageView and the message id_tv_loadingmsg).
 */
public class TwgameProgressDialog extends Dialog {

	public TwgameProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static TwgameProgressDialog createDialog(Context context) {
		TwgameProgressDialog dialog = new TwgameProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.game_progressdialog);
		// Gravity is set on the window attributes directly.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// The dialog is not cancelable, so back does not close it. The caller must dismiss it.
		dialog.setCancelable(false);
		return dialog;
	}
}
