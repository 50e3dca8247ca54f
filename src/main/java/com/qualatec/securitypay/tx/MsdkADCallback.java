/*
 * Forwards ad notifications as text through MsdkCallback.sendResult, and closes the ad for the
 * reported scene when back is pressed.
 */
package com.qualatec.securitypay.tx;

import com.tencent.msdk.api.ADRet;
import com.tencent.msdk.api.WGADObserver;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.tools.Logger;

class MsdkADCallback implements WGADObserver {

	public void OnADNotify(ADRet ret) {

		Logger.d("MsdkADCallback OnADNotify:" + ret.toString());
		MsdkCallback.sendResult(ret.toString());
	}

	public void OnADBackPressedNotify(ADRet ret) {

		Logger.d("MsdkADCallback OnADBackPressedNotify:" + ret.toString());
		WGPlatform.WGCloseAD(ret.scene);
	}

}
