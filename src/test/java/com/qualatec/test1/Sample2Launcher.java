/*
 * Runs as a JUnit test but serves as a scripted driver: it starts MainActivity, applies each step
 * from the steps system property in order and prints the screen state after the start and after
 * every step. refuseExit installs a security manager that turns a process exit into
 * SecurityException, so an exit step is reported and the run goes on; the previous manager and the
 * server are restored in finally. printed keeps, for the operate-center records and the server's
 * SyncPaymentRecord list, how many entries were already printed, so each print shows only new
 * entries.
 */
package com.qualatec.test1;

import static com.qualatec.test1.PermissionFlowTest.*;
import static com.qualatec.test1.Sample2ScreenTest.*;
import static com.qualatec.twOfflineSdk.SdkTestSupport.click;
import static com.qualatec.twOfflineSdk.SdkTestSupport.pass;
import static com.qualatec.twOfflineSdk.SdkTestSupport.press;
import static com.qualatec.twOfflineSdk.SdkTestSupport.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.server.BackendServer;
import com.qualatec.twOfflineSdk.tools.SDKConfig;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.m4399.operate.SingleOperateCenter;

/**
 * Starts the second SDK sample screen com.qualatec.test1.MainActivity under Robolectric with the
 * backend stand-in and applies the steps in the property "steps" (';' between steps):
 *   click:ID (init, login, pay, getDeclareMsg = check order, setBtn = query, getBtn, redeem, exit)
 *   type:ID=TEXT (setKey, setValue); dialog:TEXT (press that button of the top dialog); idle:MS
 *   paid:true|false (the 4399 stand-in answers paid / not paid); order:PAYCODE (an unfinished
 *   order saved by the SDK's saveOrder); permissions:grant|deny (answer the permission prompt);
 *   settings:grant|deny (come back from the app's settings screen with permissions on / still off)
 * After each step it prints the screen, dialogs, toast, what is open above the screen and what
 * the 4399 stand-in and the server recorded.
 * Run: mvn -q test-compile surefire:test@sample2 -Dtest=Sample2Launcher -Dsteps="permissions:deny;dialog:立即开启;settings:grant;click:init;idle:5000;dialog:同意;click:login;click:pay"
 */
@RunWith(RobolectricTestRunner.class)
public class Sample2Launcher {
    private final int[] printed = new int[2];

    @Test
    public void launch() throws Exception {
        SecurityManager old = refuseExit();
        BackendServer server = BackendServer.start();
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("=== started com.qualatec.test1.MainActivity");
            settle();
            print(a, server);
            // With the property unset the split gives one empty part; blank parts, like one after
            // a trailing ';', are skipped.
            for (String step : System.getProperty("steps", "").split(";")) {
                if (step.trim().isEmpty()) continue;
                System.out.println("=== step " + step.trim());
                try {
                    // Split at the first ':' only, so an argument such as a type step's text may
                    // itself contain ':'.
                    apply(a, step.trim().split(":", 2)[0], step.trim().split(":", 2)[1]);
                    settle();
                } catch (SecurityException e) {
                    System.out.println("[process] " + e.getMessage() + ": the process would end here");
                }
                print(a, server);
            }
        } finally {
            server.stop();
            System.setSecurityManager(old);
        }
    }

    private static void apply(MainActivity a, String kind, String arg) throws Exception {
        ShadowActivity shadow = shadowOf(a);
        // Peeked without removing it, so the permissions and settings steps can first check that
        // the prompt (request 100) or the settings screen is what is open, and otherwise fall
        // through to the cannot-apply message.
        ShadowActivity.IntentForResult above = shadow.peekNextStartedActivityForResult();
        boolean grant = arg.equals("grant");
        if (kind.equals("click")) {
            click(a, arg);
        } else if (kind.equals("type")) {
            ((EditText) a.findViewById(id(a, arg.split("=", 2)[0]))).setText(arg.split("=", 2)[1]);
        } else if (kind.equals("dialog")) {
            // press fails with AssertionError when the top dialog has no such button; the message
            // is printed and the remaining steps still run.
            try {
                press(arg);
            } catch (AssertionError e) {
                System.out.println("[launcher] " + e.getMessage());
            }
        } else if (kind.equals("idle")) {
            // Time passes in slices of at most 100 ms; for example idle:250 passes 100, 100, then
            // 50.
            for (long t = Long.parseLong(arg); t > 0; t -= 100) pass(Math.min(100, t));
        } else if (kind.equals("paid")) {
            SingleOperateCenter.setPaid(Boolean.parseBoolean(arg));
        } else if (kind.equals("order")) {
            // Uses the current time in milliseconds as the order time and a nanoTime-based order
            // id, so repeated order steps save different ids.
            SDKConfig.getTwOfflineSDKInstance(a).saveOrder(arg, String.valueOf(System.currentTimeMillis()), "order" + System.nanoTime(), a);
        } else if (kind.equals("permissions") && above != null && above.requestCode == 100) {
            // Consumed before answering, so the next peek sees whatever opens after the prompt.
            shadow.getNextStartedActivityForResult();
            answerPrompt(a, grant);
        } else if (kind.equals("settings") && above != null && Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(above.intent.getAction())) {
            shadow.getNextStartedActivityForResult();
            if (grant) grant(NEEDED);
            // Coming back is delivered as cancelled; the SDK then finds the permissions on or off
            // from what was granted.
            shadow.receiveResult(above.intent, Activity.RESULT_CANCELED, null);
        } else {
            System.out.println("[launcher] cannot apply " + kind + ":" + arg + " now");
        }
    }

    private static int id(Activity a, String name) {
        // Looks an id up by its entry name in the app's package; an unknown name gives 0.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private void print(MainActivity a, BackendServer server) {
        System.out.println("  screen: " + texts(a.getWindow().getDecorView(), new StringBuilder()));
        // ShadowDialog keeps every dialog that was shown, so only those still showing are printed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) System.out.println("  dialog " + d.getClass().getSimpleName() + ": " + texts(d.getWindow().getDecorView(), new StringBuilder()));
        }
        System.out.println("  toast: " + toast());
        ShadowActivity.IntentForResult above = shadowOf(a).peekNextStartedActivityForResult();
        // Request 100 is the permission prompt; anything else open for a result is printed with
        // its action, data and request code.
        if (above != null && above.requestCode == 100) {
            System.out.println("  permission prompt (request 100): " + Arrays.toString(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        } else if (above != null) {
            System.out.println("  open above the screen: " + above.intent.getAction() + " " + above.intent.getData() + " (request " + above.requestCode + ")");
        }
        // k 0 walks the operate-center records and k 1 the server's SyncPaymentRecord requests;
        // printed[k] moves past each line, so with 3 already printed and 5 recorded only entries 3
        // and 4 appear.
        for (int k = 0; k < 2; k++) {
            List<String> rec = k == 0 ? SingleOperateCenter.getRecords() : server.records("SyncPaymentRecord");
            for (; printed[k] < rec.size(); printed[k]++) System.out.println((k == 0 ? "  4399 stand-in: " : "  server: ") + rec.get(printed[k]));
        }
    }

    /** Visible texts as [idName text], EditTexts as [idName 'text']. */
    private static StringBuilder texts(View v, StringBuilder out) {
        // A hidden view stops the walk, so none of its children are printed either.
        if (v.getVisibility() != View.VISIBLE) return out;
        // Only ids above 0x7f000000, the app's own resource range, are named; framework and
        // generated ids print without a name.
        String name = v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) + " " : "";
        if (v instanceof EditText) out.append("[").append(name).append("'").append(((EditText) v).getText()).append("'] ");
        else if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append("[").append(name).append(((TextView) v).getText()).append("] ");
        // The loop condition tests ViewGroup first, so children are only read from views that are
        // groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
