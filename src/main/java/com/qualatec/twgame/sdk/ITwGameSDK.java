package com.qualatec.twgame.sdk;

import android.app.Activity;

import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;

/**
 * One ad channel. Implementations are made by reflection from SDKConfig's class names, so they
 * need a public no-argument constructor.
 */
public interface ITwGameSDK {

	void init(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	/**
	 * The name is spelled onDestory, and implementations must override that exact name.
	 */
	void onDestory(Activity activity);

	void onBackPressed();

	void showScreenView(ScreenCallback callback, PositionVo positionVo);

	void showMedia(MediaCallback callback, PositionVo positionVo);

	void showNativeAD(NativeCallback callback, PositionVo positionVo);

	void flashNativeAD(PositionVo positionVo);
}
