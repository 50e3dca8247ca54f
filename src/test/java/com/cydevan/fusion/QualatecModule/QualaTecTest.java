/*
 * Drives QualaTec's static entry points the way the engine calls them and checks what comes out:
 * engine callbacks recorded by EngineRecord, reports the test server received, toasts, dialogs and
 * the ad SDK's own records. Every test begins from startAndInitialize, which starts the app, runs
 * QualaTec.initialize, passes six seconds, presses 同意 and then clears the engine record. Most
 * calls are followed by settle() before asserting, because the checks expect the call's effects to
 * be visible only once pending work has run. stop() shuts the server and resets the simulated SIM,
 * so a carrier set by one test does not reach the next.
 */
package com.cydevan.fusion.QualatecModule;

import static com.cydevan.fusion.QualatecModule.Bridge.*;
import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import com.cydevan.fusion.App;
import com.mob4399.adunion.AdUnionSDK;
import com.qualatec.twOfflineSdk.SdkTestSupport;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import engine.EngineRecord;

/** Each engine call into QualaTec, made as the engine makes it after the game has started and logged in. */
@RunWith(RobolectricTestRunner.class)
public class QualaTecTest {
	private App app;

	@Before
	public void startAndInitialize() throws Exception {
		app = start();
		QualaTec.initialize();
		pass(6000);
		press("同意");
		// Clearing comes last so that anything recorded during start-up stays out of every test's
		// expected engine list.
		EngineRecord.clear();
	}

	@After
	public void stop() {
		server.stop();
		SdkTestSupport.setSim("");
	}

	/**
	 * Engine calls recorded since the last clear; tests compare them as ordered lists, so the
	 * order of callbacks matters.
	 */
	private static List<String> engine() {
		return EngineRecord.calls();
	}

	/**
	 * Takes the newest report for the method, so when start-up and the test step both sent one,
	 * the step's report is the one checked.
	 */
	private static String lastReport(String method) {
		List<String> r = reports(method, 1);
		return r.get(r.size() - 1);
	}

	@Test
	public void initializeStartsBothSdksLogsInAndSendsTheUserAndItsReports() {
		// The same user id must appear in the login report and be stored by Tools under both
		// userid and characterid.
		String userId = HttpUtil.getUserId(app);
		assertTrue(AdUnionSDK.records().contains("init 10210"));
		assertTrue(lastReport("login").contains("\"userid\":\"" + userId + "\""));
		assertTrue(lastReport("birddevice").contains("\"devtype\":\"android\""));
		assertEquals(userId, Tools.getData("userid", app));
		assertEquals(userId, Tools.getData("characterid", app));
	}

	@Test
	public void checkOrderDropsEachSavedOrderAndNothingWhenNone() throws Exception {
		// With no saved orders nothing reaches the engine; after two saveOrder calls there must be
		// exactly two onDropOrder calls, one per pay code, in either order.
		QualaTec.checkOrder();
		settle();
		assertEquals(Arrays.asList(), engine());
		SDKConfig.getTwOfflineSDKInstance(app).saveOrder("14010001", "20261212100000", "o1", app);
		SDKConfig.getTwOfflineSDKInstance(app).saveOrder("14010002", "20261212100001", "o2", app);
		QualaTec.checkOrder();
		settle();
		assertEquals(2, engine().size());
		assertTrue(engine().containsAll(Arrays.asList("onDropOrder(14010001)", "onDropOrder(14010002)")));
	}

	@Test
	public void getNoticeSendsTheDeclareJson() {
		QualaTec.getNotice();
		settle();
		// The engine receives the declare message text unchanged, and that text is JSON carrying
		// type 1.
		assertEquals(Arrays.asList("onContentReceived(" + TwOfflineSDK.getDeclareMsg() + ")"), engine());
		assertTrue(TwOfflineSDK.getDeclareMsg().contains("\"type\":\"1\""));
	}

	@Test
	public void exitCancelAnswersFalseConfirmReportsPlayTimeThenTrueAndEndsTheProcess() {
		// Cancelling the first exit dialog answers false and the process keeps running. After 600
		// seconds pass, confirming runs inside refusingExit, which must report exit status 0; the
		// logout report's lifetime must then be between 600 and 699, so play time is counted in
		// seconds of passed time.
		QualaTec.exitGame();
		settle();
		press("取消");
		assertEquals(Arrays.asList("onExitResult(false)"), engine());
		pass(600_000);
		QualaTec.exitGame();
		settle();
		assertEquals(Integer.valueOf(0), refusingExit(() -> press("确认")));
		settle();
		assertEquals(Arrays.asList("onExitResult(false)", "onExitResult(true)"), engine());
		long lifetime = com.google.gson.JsonParser.parseString(lastReport("logout")).getAsJsonObject().get("lifetime").getAsLong();
		assertTrue("play time in seconds: " + lifetime, lifetime >= 600 && lifetime < 700);
	}

	@Test
	public void showTWMsgToastsEachKey() {
		// Each key maps to one toast text, and the key is the assertion message, so a failure
		// names the key; an unknown key must show no toast.
		String[][] keys = {{"dhmCode", "兑换码领取成功"}, {"DropOrder", "道具补发成功"},
				{"CionsOutofUpperLimit", "金币已达上限，不能再获得更多金币了，请先尝试购买道具。"},
				{"onDailyRewardMsg", "观看过于频繁，请稍候再试"}, {"onInsufficientcurrencyMsg", "观看过于频繁，请稍候再试"},
				{"onDailyChallengeMsg", "观看过于频繁，请稍候再试"}};
		for (String[] key : keys) {
			// Reset before each key so a toast left from the previous key cannot pass the check.
			ShadowToast.reset();
			QualaTec.showTWMsg(key[0]);
			settle();
			assertEquals(key[0], key[1], ShadowToast.getTextOfLatestToast());
		}
		ShadowToast.reset();
		QualaTec.showTWMsg("somethingElse");
		settle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showTWMsgShowsFailuresAndClosesTheNameDialogs() {
		// Each name dialog is opened first, so the failure text shows inside it and the matching
		// close key dismisses it; none of these steps reaches the engine.
		QualaTec.showTwCommonResult("abc_userlogin");
		settle();
		QualaTec.showTWMsg("abc_user_failed");
		settle();
		assertTrue(dialogTexts().contains("该昵称不可用，请换一个"));
		QualaTec.showTWMsg("abc_userlogin_close");
		settle();
		assertNull(topDialog());
		QualaTec.showTwCommonResult("{\"cmd\":\"abc_useredit\",\"name\":\"红鸟\",\"imageId\":\"random_profile_2\"}");
		settle();
		QualaTec.showTWMsg("abc_useredit_failed");
		settle();
		assertTrue(dialogTexts().contains("该昵称不可用，请换一个"));
		QualaTec.showTWMsg("abc_useredit_close");
		settle();
		assertNull(topDialog());
		assertEquals(Arrays.asList(), engine());
	}

	@Test
	public void nativeAdClickReportsTheBatchOfTheClickedPosition() {
		// Positions 50 and 51 are shown with time passed and nextAd() in between, and each show
		// report carries its own batch id. A click naming a position reports that position's
		// batch; a click with no position reports the ad shown last, 51.
		QualaTec.getNativeAdvertisingReceived(50);
		settle();
		pass(1000);
		nextAd();
		QualaTec.getNativeAdvertisingReceived(51);
		settle();
		List<String> shows = reports("birdadshow", 2);
		// Keeps only the digits of batchid from each report's JSON text.
		String batch50 = shows.get(0).replaceAll(".*\"batchid\":\"(\\d+)\".*", "$1");
		String batch51 = shows.get(1).replaceAll(".*\"batchid\":\"(\\d+)\".*", "$1");
		assertNotEquals(batch50, batch51);
		QualaTec.showTWMsg("onClickNativeAD|50");
		settle();
		// The click report must begin with the batch, the clicked position as adid and css 1, in
		// that key order.
		assertTrue(lastReport("birdadclick").startsWith("{\"batchid\":\"" + batch50 + "\",\"adid\":\"50\",\"css\":\"1\""));
		QualaTec.showTWMsg("onClickNativeAD");
		settle();
		assertTrue(reports("birdadclick", 2).get(1).startsWith("{\"batchid\":\"" + batch51 + "\",\"adid\":\"51\""));
	}

	@Test
	public void screenViewShowsTheInterstitialAndReportsIt() {
		// The interstitial answers nothing to the engine; the ad SDK records the show and the
		// report has hasshow 1.
		QualaTec.showTwScreenView(1);
		settle();
		assertTrue(AdUnionSDK.records().contains("interstitial shown 1001"));
		assertTrue(lastReport("birdadshow").contains("\"adid\":\"1\",\"hasshow\":\"1\""));
		assertEquals(Arrays.asList(), engine());
	}

	@Test
	public void mediaViewRewardAnswersTrueAndFailureFalse() {
		// Position 45 rewards: true and hasshow 1. After 15 seconds and nextAd(), position 98
		// fails: false, the 视频加载失败 toast and hasshow 0.
		QualaTec.showTwMediaView(45);
		settle();
		assertEquals(Arrays.asList("onTwMediaViewResult(true)"), engine());
		assertTrue(lastReport("birdadshow").contains("\"adid\":\"45\",\"hasshow\":\"1\""));
		pass(15000);
		nextAd();
		QualaTec.showTwMediaView(98);
		settle();
		assertEquals(Arrays.asList("onTwMediaViewResult(true)", "onTwMediaViewResult(false)"), engine());
		assertEquals("视频加载失败", ShadowToast.getTextOfLatestToast());
		assertTrue(reports("birdadshow", 2).get(1).contains("\"adid\":\"98\",\"hasshow\":\"0\""));
	}

	@Test
	public void mediaTypeNativeAdAndPackageNameReachTheEngine() {
		// The three answers must reach the engine in the order asked; the native ad callback
		// passes the ad's fields as the ad SDK supplied them, and the exposure is recorded with
		// the ad SDK.
		QualaTec.getTwMediaType();
		settle();
		QualaTec.getNativeAdvertisingReceived(50);
		settle();
		QualaTec.getTwPackageName();
		settle();
		assertEquals(Arrays.asList("onTwMediaResult(1)",
				"onTwNativeAdvertisingResult(https://adunion.example/icon/3050.png, 3050.png, 4399 native 3050, native ad...)",
				"onTwPackageNameResult(com.cydevan.angrybirds.cn4399)"), engine());
		assertTrue(AdUnionSDK.records().contains("native exposure 3050"));
		assertTrue(lastReport("birdadshow").contains("\"adid\":\"50\",\"hasshow\":\"1\""));
	}

	@Test
	public void nativeAdThatFailsReportsNoShowAndSendsNothing() {
		// A failed native ad sends the engine nothing but still reports a show, with hasshow 0.
		QualaTec.getNativeAdvertisingReceived(99);
		settle();
		assertEquals(Arrays.asList(), engine());
		assertTrue(lastReport("birdadshow").contains("\"adid\":\"99\",\"hasshow\":\"0\""));
	}

	@Test
	public void bannerCallsReachTheAdSdk() {
		// Both banner calls run before a single settle; only the hide is checked, through the
		// SDK's log line, and neither call reaches the engine.
		QualaTec.showTwBannerScreenView(41);
		QualaTec.hideTwBannerScreenView(41);
		settle();
		assertTrue(ShadowLog.getLogsForTag("TwGameSDK").stream().anyMatch(l -> l.msg.endsWith("隐藏banner广告!bannerPosition:41")));
		assertEquals(Arrays.asList(), engine());
	}

	@Test
	public void monthlyOrderIsAnsweredByTheCarrierOfTheSim() {
		// Before any SIM is set the answer is false; after setSim("46001") it is true.
		QualaTec.getTwIsExitCUOrderMonthResult();
		settle();
		SdkTestSupport.setSim("46001");
		QualaTec.getTwIsExitCUOrderMonthResult();
		settle();
		assertEquals(Arrays.asList("onTwIsExitCUOrderMonthResult(false)", "onTwIsExitCUOrderMonthResult(true)"), engine());
	}

	@Test
	public void loginNameDialogRefusesEmptyOffersANameAndAnswers() {
		// The dialog opens with a name already filled and without the error text. An empty name is
		// refused with a toast and nothing sent; 随机昵称 fills a new name, 确定 sends it with ok and 1
		// in the last field, and 关闭 sends close with the other fields empty.
		QualaTec.showTwCommonResult("abc_userlogin");
		settle();
		EditText name = (EditText) find("abc_login_edit_txt");
		assertFalse(name.getText().toString().isEmpty());
		assertFalse(dialogTexts().contains("该昵称不可用，请换一个"));
		type("");
		press("确定");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		press("随机昵称");
		String auto = name.getText().toString().trim();
		assertFalse(auto.isEmpty());
		press("确定");
		press("关闭");
		assertNull(topDialog());
		assertEquals(Arrays.asList("onTwCommonResult(abc_userlogin, " + auto + ", ok, 1)",
				"onTwCommonResult(abc_userlogin, , close, )"), engine());
	}

	@Test
	public void userIdChannelAndClipboard() {
		String userId = HttpUtil.getUserId(app);
		// Three commands run before one settle: the user id and the channel reach the engine in
		// that order, while the copy command answers with the clipboard and a toast instead of an
		// engine call.
		QualaTec.showTwCommonResult("abc_uuid");
		QualaTec.showTwCommonResult("abc_channelId");
		QualaTec.showTwCommonResult("abc_copyToClipboard");
		settle();
		assertEquals(Arrays.asList("onTwCommonResult(abc_uuid, " + userId + ", , )",
				"onTwCommonResult(abc_channelId, 10001, , )"), engine());
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(userId, clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uniqueIdWithoutASerialIsTheStoredUserIdOnEveryCall() {
		// With no serial available getUniqueId falls back to the stored user id, and a second call
		// must give the same value.
		String userId = HttpUtil.getUserId(app);
		assertEquals(userId, DeviceUtils.getUniqueId(app));
		assertEquals(userId, DeviceUtils.getUniqueId(app));
	}

	@Test
	public void editDialogPicksAPictureAndSendsItsId() {
		// The imageId arrives in mixed case as Random_Profile_2. The picture grid stays hidden
		// until 更换头像 and closes once picture 4 is picked, so the ok answer carries 4 instead of 2.
		QualaTec.showTwCommonResult("{\"cmd\":\"abc_useredit\",\"name\":\"红鸟\",\"imageId\":\"Random_Profile_2\"}");
		settle();
		assertEquals("红鸟", ((EditText) find("abc_editlogin_edit_txt")).getText().toString());
		assertFalse(dialogTexts().contains("picture 4"));
		press("更换头像");
		assertTrue(dialogTexts().containsAll(Arrays.asList("picture 1", "picture 4", "picture 18")));
		press("picture 4");
		assertFalse(dialogTexts().contains("picture 4"));
		press("确定");
		press("关闭");
		assertEquals(Arrays.asList("onTwCommonResult(abc_useredit, 红鸟, ok, 4)",
				"onTwCommonResult(abc_useredit, , close, )"), engine());
	}

	@Test
	public void editDialogKeepsTheGivenPictureAndTextThatIsNotJsonOpensItEmpty() {
		// Without a pick, picture 15 is kept. Closing through showTWMsg sends no close answer,
		// unlike pressing 关闭, so only the ok line is recorded. Text that is not JSON still opens
		// the dialog, with an empty name, so 确定 is refused with a toast.
		QualaTec.showTwCommonResult("{\"cmd\":\"abc_useredit\",\"name\":\"红鸟\",\"imageId\":\"random_profile_15\"}");
		settle();
		press("确定");
		QualaTec.showTWMsg("abc_useredit_close");
		QualaTec.showTwCommonResult("not json");
		settle();
		assertEquals("", ((EditText) find("abc_editlogin_edit_txt")).getText().toString());
		press("确定");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("onTwCommonResult(abc_useredit, 红鸟, ok, 15)"), engine());
	}
}
