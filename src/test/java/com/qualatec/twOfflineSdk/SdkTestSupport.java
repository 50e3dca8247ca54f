package com.qualatec.twOfflineSdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.carrier.cu.CUProxy;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.test.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.m4399.operate.SingleOperateCenter;

/** Shared steps for the offline SDK tests: a fresh SDK state, the sample screen, time passing, dialogs. */
public class SdkTestSupport {

    /** Records every callback answer as "eventCode json". */
    public static class Answers implements TwOfflineCallback {
        public final List<String> list = new ArrayList<String>();
        /**
         * Only the result text is kept and eventCode is dropped, so tests tell answers apart by
         * their text.
         */
        @Override public void onResponse(int eventCode, String result) { list.add(result); }
        public String last() { return list.isEmpty() ? null : list.get(list.size() - 1); }
    }

    /** The SDK keeps its state in statics, which outlive one test: start each test from a new instance. */
    public static void reset() {
        // The instance is cleared before setSim below, so the guard there skips syncCarrierService
        // during a reset.
        SDKConfig.setmITwOfflineSDK(null);
        TwOfflineSDK.twOfflineSDK = null;
        TwOfflineSDK.showPay = true;
        QualatecPayConfig.setPaying(false);
        SingleOperateCenter.setPaid(false);
        CUProxy.setPaid(false);
        // "" means no SIM, and the pay config is parsed again for that state.
        setSim("");
    }

    /** Puts a SIM of the given MCC+MNC ("" for none) in, parses SIM state and pay config again and lets a running SDK pick its carrier. */
    public static void setSim(String mccMnc) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(mccMnc);
        QualatecPayConfig.parseSimState(app);
        QualatecPayConfig.parseAssetsPayConfig(app);
        // A running SDK must be a BaseProxy for this cast. With none, only the parsed SIM and pay
        // state change.
        if (TwOfflineSDK.twOfflineSDK != null) ((BaseProxy) TwOfflineSDK.twOfflineSDK).syncCarrierService();
    }

    public static MainActivity startScreen() {
        reset();
        // reset runs first so MainActivity's setup starts from the cleared statics.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs what is due on the main thread and lets background requests (failing fast without a server) return. */
    public static void settle() {
        // Ten rounds with 20 ms real sleeps, about 200 ms in all, give worker threads time to post
        // back. The last idle runs what the final sleep let in.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void pass(long ms) {
        // idleFor moves the looper clock, so delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    public static void click(Activity a, String idName) {
        a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName())).performClick();
        settle();
    }

    /** init through the screen: both splashes, the service note (accepted), then login. */
    public static void initAndLogin(Activity a) {
        click(a, "init");
        // Six seconds of looper time let both splashes pass, so the service note is the top dialog
        // when press looks for it.
        pass(6000);
        press("同意");
        click(a, "login");
    }

    public static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // getShownDialogs keeps dismissed dialogs too, so the search runs from the newest and
        // returns the first one still showing.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    /** Texts of the clickable views in the topmost dialog. */
    public static List<String> dialogButtons() {
        List<String> out = new ArrayList<String>();
        // Needs a showing dialog: with none, topDialog is null and this throws.
        collect(topDialog().getWindow().getDecorView(), out, null);
        return out;
    }

    public static void press(String text) {
        List<View> hit = new ArrayList<View>();
        collect(topDialog().getWindow().getDecorView(), new ArrayList<String>(), hit);
        // Matches by prefix, and the first such view in tree order is clicked.
        for (View v : hit) if (((TextView) v).getText().toString().startsWith(text)) { v.performClick(); settle(); return; }
        throw new AssertionError("no dialog button " + text);
    }

    private static void collect(View v, List<String> texts, List<View> views) {
        // Only the view's own visibility is checked, so children of a hidden group are still
        // visited.
        if (v instanceof TextView && v.isClickable() && v.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) v).getText().toString());
            if (views != null) views.add(v);
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts, views);
    }
}
