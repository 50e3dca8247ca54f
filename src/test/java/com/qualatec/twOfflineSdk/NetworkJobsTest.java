/*
 * Runs the offline SDK's network jobs from the com.test MainActivity against a BackendServer that
 * is started and stopped around each test. The jobs are cloud save set and get, redeem, the launch
 * record, the user-info upload with ID verification, and pay config sync. Results are read three
 * ways: as callback lines gathered in a list, as the latest toast after a click, or as the
 * requests the server records under each name. Background work finishes on other threads, so await
 * keeps idling the main looper until a condition holds. settle uses the same loop for a fixed 500
 * ms to show that nothing more happened.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.EditText;

import com.example.talkwebofflinesdk.R;
import com.qualatec.server.BackendServer;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.simplesdk.SimpleManager;
import com.qualatec.twOfflineSdk.tools.FilePath;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwVerifyNoteDialog;
import com.test.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The offline SDK's network jobs against the backend stand-in, as the sample screen runs them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

	private BackendServer server;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void cloudSaveKeepsValueAndReportsConflict() {
		List<String> results = new ArrayList<String>();
		// The first set stores v and answers onSuccess. Setting w on the same key answers
		// onConflict with the new value and then the saved one, and get still shows v, so a
		// conflict keeps the saved value.
		TwOfflineSDK.set("k", "v", setCallBack(results));
		await(() -> results.size() == 1);
		assertEquals("onSuccess k", results.get(0));
		assertEquals("onSuccess key is k value is v", toastAfterGet("k"));

		TwOfflineSDK.set("k", "w", setCallBack(results));
		await(() -> results.size() == 2);
		assertEquals("onConflict k w v", results.get(1));
		assertEquals("onSuccess key is k value is v", toastAfterGet("k"));
	}

	@Test
	public void cloudSaveErrorCodes() {
		// get answers 1001 for an unknown key and 1002 for an empty one. A blank value is refused
		// with 1002 before any request is sent, which is why results.get(0) is read without await.
		assertTrue(toastAfterGet("unknown").endsWith("errorCode is 1001"));
		assertTrue(toastAfterGet("").endsWith("errorCode is 1002"));
		List<String> results = new ArrayList<String>();
		TwOfflineSDK.set("k", " ", setCallBack(results));
		assertEquals("onError 1002", results.get(0));

		// Once the server is unreachable, both set and get report 1005.
		serverDown();
		TwOfflineSDK.set("k", "v", setCallBack(results));
		await(() -> results.size() == 2);
		assertEquals("onError 1005", results.get(1));
		assertTrue(toastAfterGet("k").endsWith("errorCode is 1005"));
	}

	@Test
	public void redeemAnswersServerJsonThenRefusalThenNetworkError() {
		// The redeem button always sends the same code. The first answer is the server's JSON with
		// resultCode 0000, the repeat answers 1002, and with no server the toast carries errorCode
		// 10060.
		String first = toastAfterClick(R.id.redeem);
		assertTrue(first, first.startsWith("onSuccess code 012000169489 product is {"));
		assertTrue(first, first.contains("\"resultCode\":\"0000\""));
		String again = toastAfterClick(R.id.redeem);
		assertTrue(again, again.contains("\"resultCode\":\"1002\""));

		serverDown();
		assertTrue(toastAfterClick(R.id.redeem).contains("errorCode is 10060"));
	}

	@Test
	public void initUploadsLaunchRecord() throws Exception {
		// Clicking init uploads exactly one SyncPaymentRecord, whose JSON has type launch and
		// appId 109.
		activity.findViewById(R.id.init).performClick();
		await(() -> server.records("SyncPaymentRecord").size() == 1);
		JSONObject record = new JSONObject(server.records("SyncPaymentRecord").get(0));
		assertEquals("launch", record.getString("type"));
		assertEquals("109", record.getString("appId"));
	}

	@Test
	public void userInfoUploadsOnceADayAndAsksForIdUntilVerified() throws Exception {
		activity.findViewById(R.id.init).performClick();
		// isVerifyShow is a static flag, cleared so the verify dialog may show. Building a dialog
		// first on a destroyed activity leaves an earlier instance in place, and assertSame below
		// checks that the dialog shown later belongs to the asking activity instead.
		Tools.isVerifyShow = false;
		TwVerifyNoteDialog.getTwVerifyNoteDialog(Robolectric.buildActivity(MainActivity.class).setup().destroy().get());

		// userInfo leads to three effects: the upload, the verify dialog and the stored
		// uploadTime. Each is awaited on its own, since no order among them is assumed.
		TwOfflineSDK.userInfo(activity, "dev1", "user1", "role1");
		await(() -> server.records("sendPvzTwinfo").size() == 1);
		String upload = server.records("sendPvzTwinfo").get(0);
		assertTrue(upload, upload.contains("appid=109") && upload.contains("deviceid=dev1")
				&& upload.contains("userid=user1") && upload.contains("characterid=role1"));
		await(() -> verifyDialog() != null);
		await(() -> activity.getSharedPreferences("userInfo", 0).getLong("uploadTime", 0) != 0);

		Dialog dialog = verifyDialog();
		assertSame("built on the activity that asks, not an earlier one", activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
		EditText id = dialog.findViewById(Resource.getId(activity, "et_sfz"));
		((EditText) dialog.findViewById(Resource.getId(activity, "et_name"))).setText("张三");
		// A number with a wrong check character is refused with a toast and the dialog stays open.
		// The one that differs only in its final character is accepted and closes the dialog.
		id.setText("110105199003071230");
		dialog.findViewById(Resource.getId(activity, "bt_verify")).performClick();
		assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		id.setText("110105199003071239");
		dialog.findViewById(Resource.getId(activity, "bt_verify")).performClick();
		assertFalse(dialog.isShowing());
		// The certification request sends the user and character ids joined by a slash as userid.
		await(() -> server.records("certification").size() == 1);
		String submit = server.records("certification").get(0);
		assertTrue(submit, submit.contains("id=110105199003071239") && submit.contains("name=张三")
				&& submit.contains("userid=user1/role1"));
		// No log line may carry the submitted ID number or name.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("110105199003071239") || item.msg.contains("张三"));
		}

		// uploadTime was stored above, so this second call sends no upload and asks nothing, even
		// with the flag cleared again. settle gives a stray request time to appear before the
		// count is checked.
		Tools.isVerifyShow = false;
		TwOfflineSDK.userInfo(activity, "dev1", "user1", "role1");
		settle();
		assertEquals(1, server.records("sendPvzTwinfo").size());
		assertNull(verifyDialog());
	}

	@Test
	public void payConfigSyncReadsSwitchesAndFinishesOnceAlsoOnFailure() {
		// The cache is dropped so init must fetch from the server, and the fetched switches read
		// CT off and CU on. With the server down, init still calls back, and settle confirms it
		// calls back only once. The cache is dropped again for later tests.
		dropCachedPayConfig();
		List<String> finished = new ArrayList<String>();
		new SimpleManager().init("109", "10001", () -> finished.add("synced"));
		await(() -> finished.size() == 1);
		assertFalse(SimpleManager.isCtSwitch());
		assertTrue(SimpleManager.isCuSwitch());

		serverDown();
		new SimpleManager().init("109", "10001", () -> finished.add("failed"));
		await(() -> finished.size() == 2);
		settle();
		assertEquals(2, finished.size());
		dropCachedPayConfig();
	}

	private static void dropCachedPayConfig() {
		// The cache directory for app 109 and channel 10001. listFiles gives null when the
		// directory is missing, which the loop condition covers.
		File[] cached = new File(FilePath.TWPAY_Path + "109" + File.separator + "10001").listFiles();
		for (int i = 0; cached != null && i < cached.length; i++) {
			cached[i].delete();
		}
	}

	/** The server stops; the setting still points at its port, so requests fail as unreachable. */
	private void serverDown() {
		// The url is read before stop. Setting the property afterwards keeps SDK requests aimed at
		// the stopped server's address.
		String url = server.url();
		server.stop();
		System.setProperty(BackendServer.PROPERTY, url);
	}

	private Dialog verifyDialog() {
		// The showing dialog that contains the et_sfz field, or null when none is up.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(Resource.getId(activity, "et_sfz")) != null) {
				return d;
			}
		}
		return null;
	}

	private String toastAfterGet(String key) {
		((EditText) activity.findViewById(R.id.setKey)).setText(key);
		return toastAfterClick(R.id.getBtn);
	}

	private String toastAfterClick(int id) {
		// Reset first, so await waits for a toast from this click and not one left from earlier.
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static TwStorageSetCallBack setCallBack(final List<String> results) {
		// Each answer appends one line. onError records only the code, and every method returns
		// null.
		return new TwStorageSetCallBack() {
			public String onSuccess(String key) {
				results.add("onSuccess " + key);
				return null;
			}

			public String onConflict(String key, String value, String serverValue) {
				results.add("onConflict " + key + " " + value + " " + serverValue);
				return null;
			}

			public String onError(String key, int errorCode) {
				results.add("onError " + errorCode);
				return null;
			}
		};
	}

	/** Runs the main looper until done holds; AsyncTasks work on real threads meanwhile. */
	private static void await(BooleanSupplier done) {
		// Fails after 10 s. The condition is tested before idling, so one that already holds
		// returns at once.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets any request still under way finish, for checks that nothing more happened. */
	private static void settle() {
		// Passes a clock condition to await, so the main looper keeps being idled for about 500
		// ms.
		long end = System.currentTimeMillis() + 500;
		await(() -> System.currentTimeMillis() > end);
	}
}
