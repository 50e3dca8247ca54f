package com.cydevan.rcs.apptrack;

/**
 * Base of the trackers AppTrackSdk loads by name as com.cydevan.rcs.apptrack.[name]Sdk; a tracker
 * needs a public no-arg constructor.
 */
public abstract class AppTrackSdkBase {

    /**
     * A tracker that ignores an argument still receives it.
     */
    public abstract void load(String key, String secret, boolean isTest);

    public abstract void event(String event);

    public abstract void sale(String item, String amount, String currency);

    public abstract void sale(String item, String amount, String currency,
            String signature, String receipt);

    /**
     * Lifecycle hooks do nothing by default. A tracker overrides only the ones it needs.
     */
    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
