package com.cydevan.rcs.apptrack;

import android.app.Activity;

import com.cydevan.fusion.Globals;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracker of the flurry module, loaded by AppTrackSdk under the name "Flurry": forwards the
 * tracking calls to the Flurry analytics agent.
 */
public class FlurrySdk extends AppTrackSdkBase {
    /**
     * All purchases share one event name. The item goes in the parameters.
     */
    private static final String SALE_EVENT = "sale";

    /**
     * Starts the agent and its session
     * 
     * @param key
     *            the agent's api key
     * @param secret
     *            not used by the agent
     * @param isTest
     *            turns the agent's logging on
     */
    @Override
    public void load(String key, String secret, boolean isTest) {
        // Null until the App has set its activity.
        Activity activity = Globals.getActivity();
        FlurryAgent.setLogEnabled(isTest);
        FlurryAgent.init(activity, key);
        // Opens the first session. Later ones follow onResume.
        FlurryAgent.onStartSession(activity);
    }

    @Override
    public void event(String event) {
        FlurryAgent.logEvent(event);
    }

    @Override
    public void sale(String item, String amount, String currency) {
        FlurryAgent.logEvent(SALE_EVENT, saleParameters(item, amount, currency));
    }

    @Override
    public void sale(String item, String amount, String currency,
            String signature, String receipt) {
        Map<String, String> parameters = saleParameters(item, amount, currency);
        // The same keys as the three-argument sale, plus signature and receipt.
        parameters.put("signature", signature);
        parameters.put("receipt", receipt);
        FlurryAgent.logEvent(SALE_EVENT, parameters);
    }

    private static Map<String, String> saleParameters(String item,
            String amount, String currency) {
        // For example, item "gem", amount "0.99" and currency "USD" log "sale" with those three
        // keys.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("item", item);
        parameters.put("amount", amount);
        parameters.put("currency", currency);
        return parameters;
    }

    @Override
    public void onDestroy() {
        // Ends the session the same way onPause does.
        FlurryAgent.onEndSession(Globals.getActivity());
    }

    @Override
    public void onPause() {
        FlurryAgent.onEndSession(Globals.getActivity());
    }

    @Override
    public void onResume() {
        FlurryAgent.onStartSession(Globals.getActivity());
    }
}
