package com.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.qualatec.server.BackendServer;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;

/**
 * Starts the SDK sample screen com.test.MainActivity under Robolectric and applies the steps in the
 * system property "steps", separated by ';':
 *   click:ID        click the view with that id name (init, login, pay, getDeclareMsg, setBtn, getBtn, redeem, exit)
 *   type:ID=TEXT    type TEXT into the EditText with that id name (setKey, setValue)
 *   dialog:TEXT     press the view showing TEXT in the topmost open dialog (e.g. 同意, 确认, 取消, 关闭, 4399支付 ...)
 *   idle:MS         let MS milliseconds pass
 *   paid:true|false make the 4399 billing stand-in answer paid / not paid (default not paid)
 *   set:KEY=VALUE   TwOfflineSDK.set (cloud save; the sample has no button for it), prints its result
 *   userInfo:D,U,C  TwOfflineSDK.userInfo(activity, D, U, C) (user info upload, certification check)
 *   server:stop     stop the backend stand-in (requests then fail as unreachable)
 * After each step it prints the screen's views, the open dialogs, the latest toast and what the 4399
 * stand-in and the backend stand-in (stubs/server, started first) recorded. System.exit is refused and printed.
 * Run: mvn -q test -Dtest=SampleLauncher -Dsteps="click:init;idle:5000;dialog:同意;click:login;click:pay"
 */
@RunWith(RobolectricTestRunner.class)
public class SampleLauncher {
    private int records = 0;
    private BackendServer server;
    private int serverRecords = 0;

    @Test
    public void launch() {
        // The previous manager is put back in finally, so later tests in the same JVM run without
        // this one.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkPermission(Permission perm, Object context) { }
            // Every permission is allowed and only exit becomes an exception, so an exit ends the
            // step, not the run.
            @Override public void checkExit(int status) { throw new SecurityException("System.exit(" + status + ") called: the process would end here"); }
        });
        try {
            server = BackendServer.start();
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("=== started com.test.MainActivity");
            settle();
            print(activity);
            // With no "steps" property, the screen is only started and printed. Empty segments, as
            // after a trailing ';', are skipped.
            for (String step : System.getProperty("steps", "").split(";")) {
                if (step.trim().isEmpty()) continue;
                System.out.println("=== step " + step.trim());
                try {
                    apply(activity, step.trim());
                    settle();
                } catch (SecurityException e) {
                    System.out.println("[process] " + e.getMessage());
                }
                print(activity);
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        } finally {
            server.stop();
            System.setSecurityManager(old);
        }
    }

    private void apply(Activity a, String step) {
        // Each step needs a ':'. Without one, indexOf is -1 and substring throws. arg keeps
        // everything after the first ':', so TEXT may contain ':'.
        String kind = step.substring(0, step.indexOf(':'));
        String arg = step.substring(step.indexOf(':') + 1);
        if (kind.equals("click")) {
            a.findViewById(id(a, arg)).performClick();
        } else if (kind.equals("type")) {
            // The id name is looked up in the activity's resources and split at the first '=', so
            // TEXT may contain '='.
            View v = a.findViewById(id(a, arg.substring(0, arg.indexOf('='))));
            // An id not found on the screen is tried again in the topmost dialog.
            if (v == null && topDialog() != null) v = topDialog().findViewById(id(a, arg.substring(0, arg.indexOf('='))));
            ((EditText) v).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (kind.equals("dialog")) {
            Dialog d = topDialog();
            // Matches by substring, and the first clickable match in tree order wins.
            View v = d == null ? null : find(d.getWindow().getDecorView(), arg);
            if (v == null) System.out.println("[launcher] no dialog view shows \"" + arg + "\"");
            else v.performClick();
        } else if (kind.equals("idle")) {
            // Looper time moves in 100 ms slices with 5 ms real sleeps between, so worker threads
            // can post mid-wait. idle:250 runs as 100, 100, 50.
            for (long t = Long.parseLong(arg); t > 0; t -= 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, t)));
                sleep(5);
            }
        } else if (kind.equals("paid")) {
            SingleOperateCenter.setPaid(Boolean.parseBoolean(arg));
        } else if (kind.equals("set")) {
            TwOfflineSDK.set(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1), new TwStorageSetCallBack() {
                public String onSuccess(String key) { System.out.println("  set onSuccess " + key); return null; }
                public String onConflict(String key, String value, String serverValue) { System.out.println("  set onConflict " + key + " " + value + " server " + serverValue); return null; }
                public String onError(String key, int errorCode) { System.out.println("  set onError " + key + " " + errorCode); return null; }
            });
        } else if (kind.equals("userInfo")) {
            // With a limit of 3, the last part keeps any further commas. Fewer than three parts
            // makes p[1] or p[2] throw.
            String[] p = arg.split(",", 3);
            TwOfflineSDK.userInfo(a, p[0], p[1], p[2]);
        } else if (kind.equals("server") && arg.equals("stop")) {
            // The property is set to the stopped server's URL, so requests still go there and fail
            // as unreachable.
            String url = server.url();
            server.stop();
            System.setProperty(BackendServer.PROPERTY, url);
        } else {
            System.out.println("[launcher] unknown step " + step);
        }
    }

    /** Lets background requests (which fail fast without a server) come back to the main thread. */
    private void settle() {
        // Fifteen rounds of 20 ms give about 300 ms of real time for worker threads to post back.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException e) { }
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isClickable()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void print(Activity a) {
        System.out.println("  screen" + (a.isFinishing() ? " (finishing)" : "") + ": " + texts(a.getWindow().getDecorView(), new StringBuilder()));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) System.out.println("  dialog " + d.getClass().getSimpleName() + ": " + texts(d.getWindow().getDecorView(), new StringBuilder()));
        }
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        List<String> rec = SingleOperateCenter.getRecords();
        // records and serverRecords keep their place across steps, so each record is printed once.
        for (; records < rec.size(); records++) System.out.println("  4399 stand-in: " + rec.get(records));
        List<String> served = server.records();
        for (; serverRecords < served.size(); serverRecords++) System.out.println("  server: " + served.get(serverRecords));
        OperateCenterConfig config = OperateCenterConfig.getCurrent();
        // Configs are compared by identity, so one is printed again only when a new instance
        // becomes current.
        if (config != null && config != printedConfig) System.out.println("  4399 stand-in: " + (printedConfig = config));
    }

    private OperateCenterConfig printedConfig;

    /** Texts of the visible views as [idName text]; EditTexts show their hint when empty. */
    private static StringBuilder texts(View v, StringBuilder out) {
        // A hidden view leaves its whole subtree out of the listing.
        if (v.getVisibility() != View.VISIBLE) return out;
        String name = "";
        // getResourceEntryName throws for ids missing from the resources. The view is then listed
        // without a name.
        try { if (v.getId() != View.NO_ID) name = v.getResources().getResourceEntryName(v.getId()) + " "; } catch (Exception e) { }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            if (t instanceof EditText) out.append("[").append(name).append("'").append(text).append("'").append(text.isEmpty() ? " hint " + t.getHint() : "").append("] ");
            else if (!text.isEmpty()) out.append("[").append(name).append(text).append("] ");
        } else if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getBackground() != null) {
            out.append("[image] ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
