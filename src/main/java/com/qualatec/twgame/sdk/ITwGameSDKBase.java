/*
 * Base for the SDK proxies: it holds a channel id string, "0" until set, and gives empty banner
 * and native-ad hooks, so a subclass overrides only the hooks it needs while the rest do nothing.
 */
package com.qualatec.twgame.sdk;

import android.view.View;

import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.BannerCallback;

public abstract class ITwGameSDKBase implements ITwGameSDK {
	
	private String gameType = "0";   // 渠道id
	
	public String getGameType() {
		return gameType;
	}
	public void setGameType(String gameType) {
		this.gameType = gameType;
	}
	
	public void showBanner(BannerCallback callback, int bannerPosition,
			int gravity, boolean isCenterHorizontal, int marginLeft) {
	}
	public void hideBanner(int bannerPosition) {
	}
	@Override
	public void flashNativeAD(PositionVo positionVo) {
	}
	public void onExposuredNativeAD(View view) {
	}
	public void onClickNativeAD(View view) {
	}
	public void onClickNativeAD(View view, int nativePosition) {
	}

	
}
