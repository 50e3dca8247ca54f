package com.qualatec.test1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.server.BackendServer;
import com.qualatec.twOfflineSdk.tools.PermissionManager;
import com.qualatec.twOfflineSdk.tools.SDKConfig;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.m4399.operate.SingleOperateCenter;

/**
 * Starts the second SDK sample screen com.qualatec.test1.MainActivity under Robolectric, with the
 * backend stand-in running, and applies the steps in the system property "steps", separated by ';':
 *   click:ID            click the view with that id name (init, login, pay, getDeclareMsg = check order,
 *                       setBtn = query, getBtn, redeem, exit)
 *   type:ID=TEXT        type TEXT into the EditText with that id name (setKey, setValue)
 *   dialog:TEXT         press the view showing TEXT in the topmost open dialog (同意, 确认, 取消, 立即开启 ...)
 *   idle:MS             let MS milliseconds pass
 *   paid:true|false     make the 4399 billing stand-in answer paid / not paid (default not paid)
 *   order:PAYCODE       an unfinished order left by an earlier run (saved through the SDK's saveOrder)
 *   permissions:grant|deny  answer the screen's pending permission request as the user would
 *   settings:grant|deny     come back from the app's settings screen with the permissions on / still off
 * After each step it prints the screen's views, the open dialogs, the latest toast, the permission
 * request and settings screen started, and what the 4399 stand-in and the server recorded.
 * Run (only this program's execution): mvn -q test-compile surefire:test@sample2 -Dtest=Sample2Launcher -Dsteps="permissions:deny;dialog:立即开启;settings:grant;click:init;idle:5000;dialog:同意;click:login;click:pay"
 */
@RunWith(RobolectricTestRunner.class)
public class Sample2Launcher {
    private static final String[] SERVER_KINDS = {"SyncPaymentRecord", "payLogReport", "sendPvzTwinfo", "certification"};
    private int records = 0;
    private final int[] printed = new int[SERVER_KINDS.length];

    @Test
    public void launch() throws Exception {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkPermission(Permission perm, Object context) { }
            @Override public void checkExit(int status) { throw new SecurityException("System.exit(" + status + ") called: the process would end here"); }
        });
        BackendServer server = BackendServer.start();
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("=== started com.qualatec.test1.MainActivity");
            settle();
            print(activity, server);
            for (String step : System.getProperty("steps", "").split(";")) {
                if (step.trim().isEmpty()) continue;
                System.out.println("=== step " + step.trim());
                try {
                    apply(activity, step.trim());
                    settle();
                } catch (SecurityException e) {
                    System.out.println("[process] " + e.getMessage());
                }
                print(activity, server);
            }
        } finally {
            server.stop();
            System.setSecurityManager(old);
        }
    }

    private void apply(Activity a, String step) throws Exception {
        String kind = step.substring(0, step.indexOf(':'));
        String arg = step.substring(step.indexOf(':') + 1);
        ShadowActivity shadow = shadowOf(a);
        if (kind.equals("click")) {
            a.findViewById(id(a, arg)).performClick();
        } else if (kind.equals("type")) {
            ((EditText) a.findViewById(id(a, arg.substring(0, arg.indexOf('='))))).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (kind.equals("dialog")) {
            Dialog d = topDialog();
            View v = d == null ? null : find(d.getWindow().getDecorView(), arg);
            if (v == null) System.out.println("[launcher] no dialog view shows \"" + arg + "\"");
            else v.performClick();
        } else if (kind.equals("idle")) {
            for (long t = Long.parseLong(arg); t > 0; t -= 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, t)));
                sleep(5);
            }
        } else if (kind.equals("paid")) {
            SingleOperateCenter.setPaid(Boolean.parseBoolean(arg));
        } else if (kind.equals("order")) {
            SDKConfig.getTwOfflineSDKInstance(a).saveOrder(arg, String.valueOf(System.currentTimeMillis()), "order" + System.nanoTime(), a);
        } else if (kind.equals("permissions")) {
            ShadowActivity.IntentForResult prompt = shadow.peekNextStartedActivityForResult();
            if (prompt == null || prompt.requestCode != PermissionManager.REQUEST_PERMISSIONS_CODE) {
                System.out.println("[launcher] no permission prompt is open");
                return;
            }
            shadow.getNextStartedActivityForResult();
            String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
            set(asked, arg.equals("grant"));
            int[] results = new int[asked.length];
            Arrays.fill(results, arg.equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            a.onRequestPermissionsResult(prompt.requestCode, asked, results);
        } else if (kind.equals("settings")) {
            ShadowActivity.IntentForResult settings = shadow.peekNextStartedActivityForResult();
            if (settings == null || !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.intent.getAction())) {
                System.out.println("[launcher] the settings screen is not open");
                return;
            }
            shadow.getNextStartedActivityForResult();
            set(a.getPackageManager(), arg.equals("grant"));
            shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        } else {
            System.out.println("[launcher] unknown step " + step);
        }
    }

    /** The permissions the manifest declares, as the settings screen lists them. */
    private static void set(PackageManager pm, boolean granted) {
        try {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            set(pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions, granted);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(String[] permissions, boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
    }

    /** Lets background requests come back to the main thread. */
    private void settle() {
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

    private void print(Activity a, BackendServer server) {
        System.out.println("  screen" + (a.isFinishing() ? " (finishing)" : "") + ": " + texts(a.getWindow().getDecorView(), new StringBuilder()));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) System.out.println("  dialog " + d.getClass().getSimpleName() + ": " + texts(d.getWindow().getDecorView(), new StringBuilder()));
        }
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult above = shadowOf(a).peekNextStartedActivityForResult();
        if (above != null && above.requestCode == PermissionManager.REQUEST_PERMISSIONS_CODE) {
            System.out.println("  permission prompt (request " + above.requestCode + "): " + Arrays.toString(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        } else if (above != null) {
            System.out.println("  open above the screen: " + above.intent.getAction() + " " + above.intent.getData() + " (request " + above.requestCode + ")");
        }
        List<String> rec = SingleOperateCenter.getRecords();
        for (; records < rec.size(); records++) System.out.println("  4399 stand-in: " + rec.get(records));
        for (int k = 0; k < SERVER_KINDS.length; k++) {
            List<String> log = server.records(SERVER_KINDS[k]);
            for (; printed[k] < log.size(); printed[k]++) System.out.println("  server " + SERVER_KINDS[k] + ": " + log.get(printed[k]));
        }
    }

    /** Texts of the visible views as [idName text]; EditTexts show their hint when empty. */
    private static StringBuilder texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        String name = "";
        try { if (v.getId() != View.NO_ID) name = v.getResources().getResourceEntryName(v.getId()) + " "; } catch (Exception e) { }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            if (t instanceof EditText) out.append("[").append(name).append("'").append(text).append("'").append(text.isEmpty() ? " hint " + t.getHint() : "").append("] ");
            else if (!text.isEmpty()) out.append("[").append(name).append(text).append("] ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
