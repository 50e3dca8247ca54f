// Stand-in for the Flurry analytics agent (com.flurry.android.FlurryAgent, vendor jar not served by any
// registry), with only the calls the app's FlurrySdk makes. It sends nothing: it keeps in memory what the
// agent would send, the api key, whether a session is open and, in order, each logged event with its
// parameters and each session start and end.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FlurryAgent {
    private static String apiKey;
    private static boolean logEnabled;
    private static boolean sessionOpen;
    private static final List<String> records = new ArrayList<String>();

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key) {
        apiKey = key;
        records.add("init key=" + key + " log=" + logEnabled);
    }

    public static void onStartSession(Context context) {
        if (apiKey != null && !sessionOpen) {
            sessionOpen = true;
            records.add("session start");
        }
    }

    public static void onEndSession(Context context) {
        if (sessionOpen) {
            sessionOpen = false;
            records.add("session end");
        }
    }

    public static void logEvent(String event) {
        logEvent(event, null);
    }

    public static void logEvent(String event, Map<String, String> parameters) {
        records.add("event " + event + (parameters == null ? "" : " " + new TreeMap<String, String>(parameters)));
    }

    /** What the agent would send, in order: "init key=.. log=..", "session start", "event name {params}", "session end". */
    public static List<String> getRecords() {
        return records;
    }
}
