package com.cydevan.rcs.apptrack;

import android.app.Activity;
import android.content.Intent;

import com.cydevan.fusion.Globals;
import com.cydevan.fusion.IActivityListener;

/**
 * Forwards tracking calls to a dynamically loaded sdk delegate
 * 
 */
public class AppTrackSdk implements IActivityListener {
    AppTrackSdkBase delegate = null;

    private static final boolean VERBOSE_LOGGING = false;
    private static final String TAG = "AppTrackSdk";

    public AppTrackSdk() {
        // Registering in the constructor means every instance receives activity lifecycle events
        // until destroy is called.
        Globals.registerActivityListener(this);
    }

    /**
     * Load and create a delegate; failures are ignored
     * 
     * @param name
     *            of tracker to load, resolved as
     *            com.cydevan.rcs.apptrack.[name]Sdk
     */
    final void loadSdk(String name) {
        try {
            Class<?> c = Class
                    .forName("com.cydevan.rcs.apptrack." + name + "Sdk");
            // Any failure, including a missing class, a class without a public no-arg constructor
            // or one that is not an AppTrackSdkBase, is swallowed here and leaves delegate
            // unchanged.
            delegate = (AppTrackSdkBase) c.newInstance();
        } catch (Exception e) {
        }
    }

    /**
     * Releases the delegate and stops listening to activity events
     */
    public void destroy() {
        Activity activity = Globals.getActivity();
        // The delegate is released on the UI thread, after any work queued earlier, while the
        // listener is unregistered at once on the calling thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (delegate != null) {
                    delegate.onDestroy();
                    delegate = null;
                }
            }
        });
        Globals.unregisterActivityListener(this);
    }

    /**
     * Log event with one parameter
     * 
     * @param event
     *            to be added to the tracking list
     */
    public void event(final String event) {
        Activity activity = Globals.getActivity();
        // Events sent before load has finished on the UI thread, or after destroy, are dropped
        // because delegate is still null.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (delegate != null) {
                    delegate.event(event);
                }
            }
        });
    }

    /**
     * @brief Loads an sdk
     * @param name
     *            of tracker to load
     * @param key
     *            defined by the tracker
     * @param secret
     *            defined by the tracker
     * @param isTest
     *            is enabled by the tracker
     */
    public void load(final String name, final String key, final String secret,
            final boolean isTest) {
        Activity activity = Globals.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {

                // A second load is ignored once a delegate exists, so the first tracker name wins;
                // a failed load leaves delegate null and a later call may try again.
                if (delegate == null) {
                    loadSdk(name);
                    if (delegate != null) {
                        delegate.load(key, secret, isTest);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Lifecycle callbacks read delegate directly, not through runOnUiThread, so they see
        // whatever the UI-thread tasks have set so far.
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onResume() {
        if (delegate != null) {
            delegate.onResume();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Log sale.
     * 
     * @param item
     *            is the product id that the user bought.
     * @param amount
     *            money spent for this purchase
     * @param currency
     *            currency code
     */
    public void sale(final String item, final String amount,
            final String currency) {
        Activity activity = Globals.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (delegate != null) {
                    delegate.sale(item, amount, currency);
                }
            }
        });
    }

    /**
     * Log sale together with its purchase receipt.
     * 
     * @param item
     *            is the product id that the user bought.
     * @param amount
     *            money spent for this purchase
     * @param currency
     *            currency code
     * @param signature
     *            signature from the in-app purchase receipt
     * @param receipt
     *            the in-app purchase receipt
     */
    public void saleWithReceipt(final String item, final String amount,
            final String currency, final String signature,
            final String receipt) {
        Activity activity = Globals.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (delegate != null) {
                    // Passes amount as the same string it received; any parsing of it is left to
                    // the delegate.
                    delegate.sale(item, amount, currency, signature, receipt);
                }
            }
        });
    }

}
