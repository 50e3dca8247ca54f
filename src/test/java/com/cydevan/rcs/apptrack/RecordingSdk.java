package com.cydevan.rcs.apptrack;

import java.util.ArrayList;
import java.util.List;

/** A tracker for AppTrackSdkTest, loaded by the name "Recording": it records what reaches it. */
public class RecordingSdk extends AppTrackSdkBase {
    static final List<String> calls = new ArrayList<String>();

    @Override public void load(String key, String secret, boolean isTest) { calls.add("load " + key + " " + secret + " " + isTest); }
    @Override public void event(String event) { calls.add("event " + event); }
    @Override public void sale(String item, String amount, String currency) { calls.add("sale " + item + " " + amount + " " + currency); }
    @Override public void sale(String item, String amount, String currency, String signature, String receipt) {
        calls.add("sale " + item + " " + amount + " " + currency + " " + signature + " " + receipt);
    }
    @Override public void onDestroy() { calls.add("destroy"); }
    @Override public void onPause() { calls.add("pause"); }
    @Override public void onResume() { calls.add("resume"); }
}
