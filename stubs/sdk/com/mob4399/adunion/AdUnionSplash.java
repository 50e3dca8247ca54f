/*
 * Stand-in for the 4399 AdUnion ad SDK (com.mob4399.adunion), shipped by the vendor only as an AAR
 * that no registry serves. Only the members the project calls; a plain ad stand-in that loads and
 * shows on the main thread and records what it did (AdUnionSDK.records()).
 */
package com.mob4399.adunion;

import android.app.Activity;
import android.view.ViewGroup;

import com.mob4399.adunion.listener.OnAuSplashAdListener;

public class AdUnionSplash {

    /** Shows the splash in container on the main thread, then dismisses it. */
    public void loadSplashAd(Activity activity, ViewGroup container, String posId, OnAuSplashAdListener listener) {
        AdUnionSDK.post(() -> {
            String error = AdUnionSDK.loadError(posId);
            if (error != null) {
                AdUnionSDK.record("splash failed " + posId + ": " + error);
                listener.onSplashLoadFailed(error);
                return;
            }
            AdUnionSDK.record("splash shown " + posId);
            listener.onSplashExposure();
            AdUnionSDK.record("splash dismissed " + posId);
            listener.onSplashDismissed();
        });
    }
}
