/*
 * Stand-in for the 4399 AdUnion ad SDK (com.mob4399.adunion), shipped by the vendor only as an AAR
 * that no registry serves. Only the members the project calls; a plain ad stand-in that loads and
 * shows on the main thread and records what it did (AdUnionSDK.records()).
 */
package com.mob4399.adunion;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mob4399.adunion.listener.OnAuInitListener;

import java.util.ArrayList;
import java.util.List;

public class AdUnionSDK {

    private static String appId;
    private static final List<String> records = new ArrayList<>();

    /** Succeeds for any non-empty app id; ads load only after it. */
    public static void init(Activity activity, String appId, OnAuInitListener listener) {
        if (appId == null || appId.trim().isEmpty()) {
            record("init failed");
            listener.onFailed("appId is empty");
            return;
        }
        AdUnionSDK.appId = appId;
        record("init " + appId);
        listener.onSucceed();
    }

    /** What the ads did, in order, e.g. "interstitial shown 2001". */
    public static synchronized List<String> records() {
        return new ArrayList<>(records);
    }

    static synchronized void record(String event) {
        records.add(event);
    }

    /** Why an ad for posId cannot load, or null when it can. */
    static String loadError(String posId) {
        if (appId == null) {
            return "AdUnionSDK not initialised";
        }
        if (posId == null || posId.trim().isEmpty()) {
            return "posId is empty";
        }
        return null;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
