/*
 * Stand-in for the 4399 AdUnion ad SDK (com.mob4399.adunion), shipped by the vendor only as an AAR
 * that no registry serves. Only the members the project calls; a plain ad stand-in that loads and
 * shows on the main thread and records what it did (AdUnionSDK.records()).
 */
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuInterstitialAdListener;

public class AdUnionInterstitial {

    private final String posId;
    private final OnAuInterstitialAdListener listener;
    private boolean loaded;

    /** Constructing starts the load; the listener hears the result on the main thread. */
    public AdUnionInterstitial(Activity activity, String posId, OnAuInterstitialAdListener listener) {
        this.posId = posId;
        this.listener = listener;
        AdUnionSDK.post(() -> {
            String error = AdUnionSDK.loadError(posId);
            if (error != null) {
                AdUnionSDK.record("interstitial failed " + posId + ": " + error);
                listener.onInterstitialLoadFailed(error);
                return;
            }
            loaded = true;
            AdUnionSDK.record("interstitial loaded " + posId);
            listener.onInterstitialLoaded();
        });
    }

    /** Shows a loaded ad once; it closes on the next main-thread turn. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdUnionSDK.record("interstitial shown " + posId);
        AdUnionSDK.post(() -> {
            AdUnionSDK.record("interstitial closed " + posId);
            listener.onInterstitialClosed();
        });
    }
}
