/*
 * Tests pay, order, cancelOrder, queryOrder and checkOrder as called from MainActivity after
 * initAndLogin. Answers collects the JSON results, which Tools.ToObject decodes from the last one.
 * SingleOperateCenter and CUProxy keep lists of the requests they received, read by lastRecharge
 * and lastCarrierRequest, and setSim chooses the carrier the SDK sees. noSim clears it after each
 * test. Two gates guard payment: QualatecPayConfig's paying flag refuses a pay while one runs, and
 * TwOfflineSDK.showPay stays false until 2000 ms after a result. That is why tests call pass(2000)
 * before a later gated pay.
 */
package com.qualatec.twOfflineSdk;

import static com.qualatec.twOfflineSdk.SdkTestSupport.*;
import static org.junit.Assert.*;

import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.QueryOrderResultBean;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.carrier.cu.CUProxy;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwMultiPayDialog;
import com.test.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.m4399.operate.SingleOperateCenter;

/** Payments through the 4399 channel and the order jobs, called as the game and the sample screen call them. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private MainActivity a;
    /**
     * One collector shared by the pay, order and cancel calls, so every helper reads the newest
     * answer from it.
     */
    private final Answers answers = new Answers();

    @Before
    public void start() {
        a = startScreen();
        initAndLogin(a);
    }

    @After
    public void noSim() {
        setSim("");
    }

    private PayResultBean lastPay() {
        return Tools.ToObject(answers.last(), PayResultBean.class);
    }

    /**
     * Throws when nothing was recharged yet, as r.get(-1) is out of range.
     */
    private String lastRecharge() {
        List<String> r = SingleOperateCenter.getRecords();
        return r.get(r.size() - 1);
    }

    private String lastCarrierRequest() {
        List<String> r = CUProxy.getRecords();
        return r.get(r.size() - 1);
    }

    @Test
    public void payingFlagRefusesASecondPayUntilAResultEndsThePayment() {
        // Setting the flag by hand stands for a payment already under way. The new pay is refused
        // with 支付正在进行中 and a toast, and the flag stays set.
        QualatecPayConfig.setPaying(true);
        TwOfflineSDK.pay("40010904", "o1", a, answers);
        settle();
        assertEquals("支付正在进行中", lastPay().msg);
        assertEquals("上一次支付尚未结束，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue("a refusal does not end the running payment", QualatecPayConfig.isPaying());
        pass(2000);
        assertFalse("nothing reopens the gate while the payment runs", TwOfflineSDK.showPay);
        // A pay result clears the paying flag. Checking showPay at 1999 ms and then 2000 ms shows
        // the gate reopens exactly 2000 ms after the result.
        CallbackManager.onPayCallBack(9999, "支付成功", "o0", "o0", "6.00");
        settle();
        assertFalse(QualatecPayConfig.isPaying());
        assertFalse(TwOfflineSDK.showPay);
        pass(1999);
        assertFalse(TwOfflineSDK.showPay);
        pass(1);
        assertTrue(TwOfflineSDK.showPay);
    }

    @Test
    public void severalPayWaysOpenTheDialogAndClosingCancels() {
        // Goods 40010905 has two pay ways, so a dialog lists both with prices: 6.00, and 4.80,
        // which is 6.00 at 80 percent. Closing it answers 2000 for o2 and clears the paying flag.
        TwOfflineSDK.pay("40010905", "o2", a, answers);
        settle();
        assertEquals(List.of("联通话费支付 6.00元", "4399支付 4.80元（原价6.00元）", "关闭"), dialogButtons());
        assertTrue(QualatecPayConfig.isPaying());
        press("关闭");
        assertEquals(2000, lastPay().code);
        assertEquals("o2", lastPay().orderId);
        assertFalse(QualatecPayConfig.isPaying());
    }

    @Test
    public void pickingAWayInTheDialogPaysWithIt() {
        // With the channel paid, picking the discounted way delivers o3 after DELIVER_DELAY_MS and
        // answers 9999 with the 4.80 price.
        SingleOperateCenter.setPaid(true);
        TwOfflineSDK.pay("40010905", "o3", a, answers);
        settle();
        press("4399支付");
        pass(SingleOperateCenter.DELIVER_DELAY_MS);
        assertEquals("deliver o3 -> true", lastRecharge());
        assertEquals(9999, lastPay().code);
        assertEquals("4.80", lastPay().amount);
    }

    @Test
    public void carrierWayOfTheSimIsUsedWithoutDialogAndNoConfiguredWayFails() {
        // SIM 46001 makes the carrier type CU, so the CU way is taken directly with no dialog.
        // CUProxy is unpaid, so the answer is 1000 at the full 6.00. An unconfigured goods id
        // answers 没有配置支付方式.
        setSim("46001");
        assertEquals("CU", TwOfflineSDK.getCarrierPayType());
        TwOfflineSDK.pay("40010905", "o4", a, answers);
        settle();
        assertNull(topDialog());
        assertEquals(1000, lastPay().code);
        assertEquals("支付失败", lastPay().msg);
        assertEquals("6.00", lastPay().amount);
        assertEquals("pay o4 6.00 -> unpaid", lastCarrierRequest());
        pass(2000);
        TwOfflineSDK.pay("49999999", "o5", a, answers);
        settle();
        assertEquals("没有配置支付方式", lastPay().msg);
    }

    @Test
    public void discountIsToastedAndComputed() {
        // At 80 percent, 12 becomes 9.6. With the last argument true the result is 9, the je=9 the
        // recharge request shows. A price of 0.5 comes back undiscounted.
        TwOfflineSDK.pay("40010906", "o6", a, answers);
        settle();
        assertTrue(ShadowToast.showedToast("使用微信、支付宝等方式支付享受8折优惠"));
        assertTrue(lastRecharge(), lastRecharge().startsWith("recharge je=9 goods=体力礼包 mark=o6"));
        PayWay way = QualatecPayConfig.getPayGood("40010906").getPayWayList().get(0);
        assertEquals(9.6f, Tools.getPriceByPayWay(12f, way, "40010906", false), 0.001f);
        assertEquals(9f, Tools.getPriceByPayWay(12f, way, "40010906", true), 0.001f);
        assertEquals(0.5f, Tools.getPriceByPayWay(0.5f, way, "40010906", false), 0.001f);
        assertEquals("80", Tools.getSellOffByGoodsId(way, "40010906"));
        // Listing the goods in noselloffgoods removes the discount, giving 12 and a sell-off of
        // 100. finally empties the list so the config's PayWay is left as it was, even when an
        // assertion fails.
        way.getNoselloffgoods().add("40010906");
        try {
            assertEquals(12f, Tools.getPriceByPayWay(12f, way, "40010906", false), 0.001f);
            assertEquals("100", Tools.getSellOffByGoodsId(way, "40010906"));
        } finally {
            way.getNoselloffgoods().clear();
        }
    }

    @Test
    public void payWithPayTypeIgnoresTheGateAndIsPayWayOpenedLooksAtTheFirstWay() {
        // A plain pay leaves showPay false. The pay with an explicit type still goes through at
        // once, as the o8 recharge shows.
        TwOfflineSDK.pay("40010904", "o7", a, answers);
        settle();
        assertFalse(TwOfflineSDK.showPay);
        TwOfflineSDK.pay("40010904", "o8", a, "third", answers);
        settle();
        assertTrue(lastRecharge(), lastRecharge().contains("mark=o8"));
        // The results depend on each goods' first listed way. 40010904 lists third first and
        // 40010905 lists carrier first, while 49999999 has no ways at all.
        assertTrue(TwOfflineSDK.isPayWayOpened("40010904", "third"));
        assertFalse(TwOfflineSDK.isPayWayOpened("40010905", "third"));
        assertTrue(TwOfflineSDK.isPayWayOpened("40010905", "carrier"));
        assertFalse(TwOfflineSDK.isPayWayOpened("49999999", "carrier"));
    }

    @Test
    public void payWithPayTypePaysOneWayAndReportsNothingForTheOthers() {
        // Asking for carrier pays only through the carrier, so no recharge for o9 is made. The
        // answers never report 没有配置支付方式 for the way that was not asked for.
        TwOfflineSDK.pay("40010905", "o9", a, "carrier", answers);
        settle();
        assertFalse(lastRecharge(), lastRecharge().contains("mark=o9"));
        TwOfflineSDK.pay("40010905", "o10", a, "third", answers);
        settle();
        assertTrue(lastRecharge(), lastRecharge().contains("mark=o10"));
        assertFalse(answers.list.toString(), answers.list.toString().contains("没有配置支付方式"));
    }

    @Test
    public void orderAndCancelOrderGoThroughTheSimsCarrierWay() {
        // Without a SIM there is no carrier way, so order fails and the game bak keeps its
        // default, qualatec. The overloads that take an extra string store it as the bak.
        TwOfflineSDK.order("40010905", "o9", a, answers);
        settle();
        assertEquals("没有配置支付方式", lastPay().msg);
        assertEquals("qualatec", QualatecPayConfig.getGameBak());
        setSim("46001");
        TwOfflineSDK.order("40010905", "o10", "abc", a, answers);
        settle();
        assertEquals("abc", QualatecPayConfig.getGameBak());
        assertEquals("支付失败", lastPay().msg);
        // With the CU SIM, cancelOrder answers 9999, and the overload with a bak string stores it
        // as well.
        TwOfflineSDK.cancelOrder("40010905", "o11", a, answers);
        settle();
        assertEquals(9999, lastPay().code);
        TwOfflineSDK.cancelOrder("40010905", "o12", "bak", a, answers);
        settle();
        assertEquals("o12", lastPay().orderId);
        assertEquals("bak", QualatecPayConfig.getGameBak());
    }

    @Test
    public void queryOrderAnswersFourWithoutCodesAndTheCarrierAnswersWhetherTheNumberIsOrdered() {
        Answers query = new Answers();
        // Empty codes answer 4. On CU, a number not yet ordered answers 1; once a paid order for
        // o13 has gone through it answers 0, and CUProxy logs that query.
        TwOfflineSDK.queryOrder("", "", a, query);
        settle();
        assertEquals(4, Tools.ToObject(query.last(), QueryOrderResultBean.class).code);
        setSim("46001");
        TwOfflineSDK.queryOrder("40010905", "o13", a, query);
        settle();
        assertEquals(1, Tools.ToObject(query.last(), QueryOrderResultBean.class).code);
        CUProxy.setPaid(true);
        TwOfflineSDK.order("40010905", "o13", a, answers);
        settle();
        assertEquals(9999, lastPay().code);
        assertEquals("6.00", lastPay().amount);
        TwOfflineSDK.queryOrder("40010905", "o13", a, query);
        settle();
        assertEquals(0, Tools.ToObject(query.last(), QueryOrderResultBean.class).code);
        assertEquals("query o13 -> 0", lastCarrierRequest());
    }

    @Test
    public void checkOrderReturnsSavedOrdersOnceThenNone() throws Exception {
        // With nothing saved the answer is 6001. Two saved orders answer 6000, with a map keyed by
        // the time string passed to saveOrder. A third check answers 6001 again, so each saved
        // order is returned only once.
        TwOfflineSDK.checkOrder(a, answers);
        settle();
        assertEquals(6001, Tools.ToObject(answers.last(), CheckOrderResultBean.class).code);
        SDKConfig.getTwOfflineSDKInstance(a).saveOrder("40010904", "20260101120000", "o14", a);
        SDKConfig.getTwOfflineSDKInstance(a).saveOrder("40010906", "20260101120001", "o15", a);
        TwOfflineSDK.checkOrder(a, answers);
        settle();
        CheckOrderResultBean found = Tools.ToObject(answers.last(), CheckOrderResultBean.class);
        assertEquals(6000, found.code);
        assertEquals("40010904", found.checkOrderMap.get("20260101120000").payCode);
        assertEquals("o15", found.checkOrderMap.get("20260101120001").orderNumber);
        TwOfflineSDK.checkOrder(a, answers);
        settle();
        assertEquals(6001, Tools.ToObject(answers.last(), CheckOrderResultBean.class).code);
    }

    @Test
    public void getGoodsByIdAndDestroyDismissesTheDialog() {
        // getGoodsById returns null for an unconfigured id. onDestroy dismisses the open pay
        // dialog and clears mainActivity.
        assertEquals("金币礼包", TwOfflineSDK.getGoodsById("40010904").getGoodsName());
        assertNull(TwOfflineSDK.getGoodsById("49999999"));
        TwOfflineSDK.pay("40010905", "o16", a, answers);
        settle();
        assertNotNull(topDialog());
        TwOfflineSDK.onDestroy(a);
        assertNull(topDialog());
        assertNull(TwOfflineSDK.mainActivity);
    }
}
