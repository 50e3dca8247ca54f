/*
 * Stand-in for the 4399 AdUnion ad SDK (com.mob4399.adunion), shipped by the vendor only as an AAR
 * that no registry serves. Only the members the project calls; a plain ad stand-in that loads and
 * shows on the main thread and records what it did (AdUnionSDK.records()).
 */
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuVideoAdListener;

public class AdUnionVideo {

    private final String posId;
    private final OnAuVideoAdListener listener;
    private boolean loaded;

    /** Constructing starts the load; the listener hears the result on the main thread. */
    public AdUnionVideo(Activity activity, String posId, OnAuVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
        AdUnionSDK.post(() -> {
            String error = AdUnionSDK.loadError(posId);
            if (error != null) {
                AdUnionSDK.record("video failed " + posId + ": " + error);
                listener.onVideoAdFailed(error);
                return;
            }
            loaded = true;
            AdUnionSDK.record("video loaded " + posId);
            listener.onVideoAdLoaded();
        });
    }

    /** Plays a loaded video once: shown, then closed when it has played. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdUnionSDK.post(() -> {
            AdUnionSDK.record("video shown " + posId);
            listener.onVideoAdShow();
            AdUnionSDK.post(() -> {
                AdUnionSDK.record("video closed " + posId);
                listener.onVideoAdClosed();
            });
        });
    }
}
