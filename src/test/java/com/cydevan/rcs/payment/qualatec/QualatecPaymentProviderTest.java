/*
 * Runs purchases through QualatecPaymentProvider after the same start-up as the QualaTec tests,
 * then clears the engine record. initialize(7) sets the handle that comes back first in every
 * purchaseResponse; the second argument is 0 when the purchase succeeded and 1 when it failed, and
 * the third is the order id given to purchase. paid(...) decides whether the payment answers as
 * paid, and the recharge report is checked through the server's records.
 */
package com.cydevan.rcs.payment.qualatec;

import static com.cydevan.fusion.QualatecModule.Bridge.*;
import static org.junit.Assert.*;

import com.cydevan.fusion.QualatecModule.QualaTec;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.m4399.operate.SingleOperateCenter;
import com.qualatec.twOfflineSdk.SdkTestSupport;
import com.qualatec.twOfflineSdk.carrier.cu.CUProxy;
import engine.EngineRecord;

/** Purchases as the engine makes them: the result reaches purchaseResponse with the handle it gave. */
@RunWith(RobolectricTestRunner.class)
public class QualatecPaymentProviderTest {

	@Before
	public void startAndInitialize() throws Exception {
		start();
		QualaTec.initialize();
		pass(6000);
		press("同意");
		QualatecPaymentProvider.initialize(7);
		EngineRecord.clear();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void purchaseOfTwoWaysOpensTheDialogAndAnUnpaidPickFails() {
		QualatecPaymentProvider.purchase("14010001", "o1");
		settle();
		// Pay code 14010001 lists the item with its price, two ways to pay and a close button.
		assertEquals(Arrays.asList("金币礼包 2.00元", "联通话费支付 2.00元", "4399支付 2.00元", "关闭"), dialogTexts());
		// An unpaid operate-center payment fails with 1, passes the order id as mark, and sends no
		// recharge report.
		press("4399支付 2.00元");
		assertEquals(Arrays.asList("purchaseResponse(7, 1, o1)"), EngineRecord.calls());
		assertTrue(SingleOperateCenter.getRecords().contains("recharge je=2 goods=金币礼包 mark=o1 -> unpaid"));
		assertEquals(0, server.records("osslogs/birdrecharge").size());
	}

	@Test
	public void paidPurchaseSucceedsAndReportsTheRecharge() {
		paid(true);
		QualatecPaymentProvider.purchase("14010002", "o2");
		// No dialog is pressed here: 14010002 completes within the two passed seconds.
		pass(1000);
		pass(1000);
		assertEquals(Arrays.asList("purchaseResponse(7, 0, o2)"), EngineRecord.calls());
		// The recharge report begins with the pay code as item and the order id as chargeid.
		assertTrue(reports("birdrecharge", 1).get(0).startsWith("{\"item\":\"14010002\",\"chargeid\":\"o2\","));
	}

	/**
	 * Without a SIM the monthly code fails even when paid. Once the SIM is set, the carrier
	 * handles the order: unpaid fails, paid succeeds, recorded at 15.00 and 10.00. None of these
	 * orders reaches the operate center or sends a recharge report.
	 */
	@Test
	public void monthlyCodesGoThroughTheCarrierOfTheSim() {
		paid(true);
		QualatecPaymentProvider.purchase("14010039", "o3");
		settle();
		SdkTestSupport.setSim("46001");
		paid(false);
		QualatecPaymentProvider.purchase("14010040", "o4");
		settle();
		paid(true);
		QualatecPaymentProvider.purchase("14010039", "o5");
		pass(1000);
		assertEquals(Arrays.asList("purchaseResponse(7, 1, o3)", "purchaseResponse(7, 1, o4)", "purchaseResponse(7, 0, o5)"),
				EngineRecord.calls());
		assertEquals(Arrays.asList("order o4 15.00 -> unpaid", "order o5 10.00 -> paid"), CUProxy.getRecords().subList(
				CUProxy.getRecords().size() - 2, CUProxy.getRecords().size()));
		assertTrue(SingleOperateCenter.getRecords().stream().noneMatch(r -> r.matches(".*mark=o[345] .*")));
		assertEquals(0, server.records("osslogs/birdrecharge").size());
	}
}
