package com.test;

import static com.qualatec.twOfflineSdk.SdkTestSupport.*;
import static org.junit.Assert.*;

import com.qualatec.twOfflineSdk.activity.SplashDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.m4399.operate.SingleOperateCenter;

/** The sample screen's buttons, pressed as a person would. */
@RunWith(RobolectricTestRunner.class)
public class SampleScreenTest {

    /**
     * Null while no toast has been shown, which the init test relies on before accepting.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void initShowsSplashThenServiceNoteAndSucceedsOnAccept() {
        MainActivity a = startScreen();
        click(a, "init");
        assertTrue(topDialog() instanceof SplashDialog);
        // After 6000 ms the splash must have given way to the service note, whose two buttons are
        // then checked.
        pass(6000);
        assertEquals(List.of("拒绝", "同意"), dialogButtons());
        // No success toast may appear until the note is accepted.
        assertNull(toast());
        press("同意");
        assertEquals("Init game successful", toast());
    }

    @Test
    public void loginFailsBeforeInitAndSucceedsAfter() {
        MainActivity a = startScreen();
        click(a, "login");
        assertEquals("login failed", toast());
        initAndLogin(a);
        assertEquals("login success--uid===", toast());
    }

    @Test
    public void declareButtonToastsDeclareMsg() {
        click(startScreen(), "getDeclareMsg");
        assertEquals("declareMsg is 本游戏为单机游戏，游戏内购买的道具仅限本设备使用。", toast());
    }

    @Test
    public void exitCancelAnswers5001AndConfirmEndsTheProcess() {
        MainActivity a = startScreen();
        click(a, "exit");
        press("取消");
        assertEquals("User canceled exit ", toast());
        click(a, "exit");
        // System.exit becomes a SecurityException that carries its status, so the test JVM
        // survives; checkPermission is emptied so that installing and later restoring the manager
        // is allowed.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            press("确认");
            fail("System.exit expected");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even when no exit happens, so later tests run without it.
            System.setSecurityManager(old);
        }
        // The toast and finishing must come before System.exit(0), since that call threw.
        assertEquals("User exited games", toast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void payUnpaidFailsThenGateRefusesThenReopens() {
        MainActivity a = startScreen();
        initAndLogin(a);
        // Records are shared across tests, so only entries after this size count.
        int before = SingleOperateCenter.getRecords().size();
        click(a, "pay");
        assertEquals("failed error msg is 支付失败", toast());
        click(a, "pay");
        assertEquals("请稍后再点击！", toast());
        // A press right after a recharge is refused; after 2000 ms the button works again.
        pass(2000);
        click(a, "pay");
        assertEquals("failed error msg is 支付失败", toast());
        List<String> recharges = SingleOperateCenter.getRecords().subList(before, SingleOperateCenter.getRecords().size());
        // Three presses give two recharges, since the refused press records none.
        assertEquals(2, recharges.size());
        assertTrue(recharges.get(0), recharges.get(0).startsWith("recharge je=6 goods=金币礼包 mark="));
    }

    @Test
    public void payPaidSucceedsWithTheOrderNumber() {
        MainActivity a = startScreen();
        initAndLogin(a);
        SingleOperateCenter.setPaid(true);
        click(a, "pay");
        // Delivery is posted DELIVER_DELAY_MS after the result, so the clock must pass that far.
        pass(SingleOperateCenter.DELIVER_DELAY_MS);
        List<String> records = SingleOperateCenter.getRecords();
        String recharge = records.get(records.size() - 2);
        // A record such as "recharge je=6 goods=金币礼包 mark=A1 -> paid" yields "A1", which the
        // delivery record and the toast must both repeat.
        String order = recharge.substring(recharge.indexOf("mark=") + 5, recharge.indexOf(" -> "));
        assertEquals("deliver " + order + " -> true", records.get(records.size() - 1));
        assertEquals("successful orderNumber is " + order, toast());
    }

    @Test
    public void queryButtonReportsQueryFailed() {
        MainActivity a = startScreen();
        initAndLogin(a);
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The query result is written to standard error; the autoflushing stream puts each write
        // into out at once.
        System.setErr(new PrintStream(out, true));
        try {
            click(a, "setBtn");
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString().contains("查询失败"));
    }
}
