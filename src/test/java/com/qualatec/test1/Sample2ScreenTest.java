/*
 * Drives the second sample's MainActivity under Robolectric. It clicks controls by handler name
 * and presses dialog buttons by label through SdkTestSupport, then checks the latest toast, the
 * requests BackendServer recorded, or stderr. Each test gets its own BackendServer, started in
 * start() and stopped in stop(). startScreen makes a new activity bound to a new SDK instance.
 * Tests that need a session call initAndLogin first, and pass advances time so the SDK's delayed
 * steps and pay gate move on.
 */
package com.qualatec.test1;

import static org.junit.Assert.*;
import static com.qualatec.twOfflineSdk.SdkTestSupport.*;

import android.widget.Button;
import android.widget.EditText;

import com.cydevan.fusion.pf.R;
import com.qualatec.server.BackendServer;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.tools.SDKConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.m4399.operate.SingleOperateCenter;

/** The second sample screen's controls pressed as a person would, the backend stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class Sample2ScreenTest {
    /**
     * Created in start() and stopped in stop(), so the records() a test reads come from a server
     * only that test used.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void stop() {
        // The paid flag is static, so a true left by the paying test would make the next test's
        // first pay succeed.
        SingleOperateCenter.setPaid(false);
        server.stop();
    }

    /** A new screen with a new SDK instance (the SDK's statics outlive a test). */
    static MainActivity startScreen() {
        // Clears the instance SDKConfig holds before setup runs, so the new activity does not
        // reuse an instance tied to an earlier activity.
        SDKConfig.setmITwOfflineSDK(null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String toast() {
        // Null when no toast has been shown since the last ShadowToast.reset, which the
        // check-order test relies on for its second click.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Makes System.exit throw; returns the manager to put back. */
    static SecurityManager refuseExit() {
        SecurityManager old = System.getSecurityManager();
        // checkPermission allows everything so the installed manager blocks nothing else the test
        // does. Only checkExit refuses, and it puts the status in the message.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("System.exit(" + status + ")"); }
        });
        return old;
    }

    @Test
    public void showsTheLayoutWithItsTenControls() {
        MainActivity a = startScreen();
        // The eight button ids, listed in the same order as the labels asserted below. An id that
        // is missing from the layout makes findViewById return null, and getText then throws.
        int[] buttons = {R.style.Base_Widget_AppCompat_DrawerArrowToggle, R.style.Base_Theme_AppCompat_DialogWhenLarge,
                R.style.Base_Theme_AppCompat_Light_DialogWhenLarge, R.style.Base_TextAppearance_AppCompat_Inverse,
                R.style.Base_TextAppearance_AppCompat_Subhead_Inverse, R.style.Base_TextAppearance_AppCompat_Title_Inverse,
                R.style.Base_Theme_AppCompat_Dialog, R.style.Base_TextAppearance_AppCompat_Large_Inverse};
        List<String> labels = new ArrayList<String>();
        for (int id : buttons) labels.add(((Button) a.findViewById(id)).getText().toString());
        assertEquals(List.of("初始化", "登录", "支付", "声明", "查询订单", "获取", "兑换", "退出"), labels);
        // The two text boxes are told apart only by their hints, key and value.
        assertEquals("key", ((EditText) a.findViewById(R.style.Base_TextAppearance_AppCompat_Medium_Inverse)).getHint());
        assertEquals("value", ((EditText) a.findViewById(R.style.Base_TextAppearance_AppCompat_Small_Inverse)).getHint());
    }

    @Test
    public void initWithAppId219SucceedsAfterTheServiceNote() {
        MainActivity a = startScreen();
        // Time is advanced 6000 ms before the service note's 同意 button is pressed. The success
        // toast is checked only after that press.
        click(a, "init");
        pass(6000);
        press("同意");
        assertEquals("Init game successful", toast());
        // This sample's launch record carries appId 219, where the com.test sample sends 109.
        assertTrue(server.records("SyncPaymentRecord").get(0).contains("\"appId\":\"219\""));
    }

    @Test
    public void loginFailsBeforeInitAndToastsTheUserIdAfter() {
        MainActivity a = startScreen();
        click(a, "login");
        // Login is refused until init has run. After initAndLogin the toast ends with an empty uid
        // after ===.
        assertEquals("login failed", toast());
        initAndLogin(a);
        assertEquals("login success--uid===", toast());
    }

    @Test
    public void payFailsUnpaidAndSucceedsWhenTheStandInIsPaid() {
        MainActivity a = startScreen();
        initAndLogin(a);
        click(a, "pay");
        // The first pay runs with the channel unpaid and fails. pass(2000) lets the pay gate
        // reopen before the second pay, which setPaid(true) lets succeed once DELIVER_DELAY_MS has
        // passed. The order number it reports equals the device id.
        assertEquals("failed error msg is 支付失败", toast());
        pass(2000);
        SingleOperateCenter.setPaid(true);
        click(a, "pay");
        pass(SingleOperateCenter.DELIVER_DELAY_MS);
        assertEquals("successful orderNumber is " + TwOfflineSDK.getDeviceId(), toast());
    }

    @Test
    public void checkOrderToastsEachSavedOrderOnceAndThenNone() throws Exception {
        MainActivity a = startScreen();
        // One saved order is toasted on the first getDeclareMsg click. After ShadowToast.reset,
        // the second click shows no toast, so a saved order is handed out only once.
        SDKConfig.getTwOfflineSDKInstance(a).saveOrder("40020404", "1700000000000", "order1", a);
        click(a, "getDeclareMsg");
        assertEquals("successful payCode is:40020404 orderTime is:1700000000000", toast());
        ShadowToast.reset();
        click(a, "getDeclareMsg");
        assertNull(toast());
    }

    @Test
    public void exitCancelAnswers5001AndConfirmEndsTheProcess() {
        MainActivity a = startScreen();
        // Cancel answers with a toast. On confirm, System.exit(0) is turned into a
        // SecurityException, and finally restores the old manager even when fail() throws. The
        // toast asserted after the catch was shown before exit was called.
        click(a, "exit");
        press("取消");
        assertEquals("User canceled exit ", toast());
        click(a, "exit");
        SecurityManager old = refuseExit();
        try {
            press("确认");
            fail("System.exit expected");
        } catch (SecurityException e) {
            assertEquals("System.exit(0)", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        assertEquals("User exited games", toast());
    }

    @Test
    public void queryWithoutPayCodeReportsQueryFailed() {
        MainActivity a = startScreen();
        initAndLogin(a);
        // The query failure shows only on stderr, so System.err is swapped for an in-memory stream
        // around the click and put back before the check.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        click(a, "setBtn");
        System.setErr(err);
        assertTrue(out.toString().contains("查询失败"));
    }

    @Test
    public void getReadsTheValueStoredUnderTheKeyBox() {
        MainActivity a = startScreen();
        ((EditText) a.findViewById(R.style.Base_TextAppearance_AppCompat_Medium_Inverse)).setText("level");
        // Stores level=12 directly, with callbacks that ignore the answer. settle waits for that
        // request before getBtn reads the key typed in the key box.
        TwOfflineSDK.set("level", "12", new TwStorageSetCallBack() {
            @Override public String onSuccess(String key) { return null; }
            @Override public String onConflict(String key, String value, String saved) { return null; }
            @Override public String onError(String key, int errorCode) { return null; }
        });
        settle();
        click(a, "getBtn");
        assertEquals("onSuccess key is level value is 12", toast());
    }

    @Test
    public void redeemSucceedsOnceThenTheCodeIsUsed() {
        MainActivity a = startScreen();
        // The first redeem of the fixed code answers resultCode 0000 with a product that includes
        // 新手礼包. The second answers 1002 because the code is already used.
        click(a, "redeem");
        assertTrue(toast(), toast().startsWith("onSuccess code 0320859160573090 product is {\"resultCode\":\"0000\""));
        assertTrue(toast().contains("新手礼包"));
        click(a, "redeem");
        assertTrue(toast(), toast().contains("\"resultCode\":\"1002\""));
    }
}
