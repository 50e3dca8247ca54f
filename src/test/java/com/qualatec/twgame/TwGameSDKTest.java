/*
 * Runs the ad SDK's jobs end to end through TwGameSDK. A local BackendServer answers config,
 * AB-test and log requests, and the AdUnionSDK and TW4399 classes record what was loaded and
 * shown. Each test resets the static SDK state, starts the server and inits with user u1001, then
 * waits until the position map exists. Callbacks append short strings to events so their order can
 * be asserted, and logs() counts the ad/logs requests the server received. Because TwGameSDK
 * refuses a call within one second of the last, tests call nextCall between shows; display-time
 * cooldowns are passed by advancing the main looper clock.
 */
package com.qualatec.twgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.mob4399.adunion.AdUnionSDK;
import com.qualatec.server.BackendServer;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.Param.VersionManager;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.sdk.ITwGameSDKBase;
import com.qualatec.twgame.sdk.TwGameSDKImpl;
import com.qualatec.twgame.tools.StringEncryptUtil;
import com.qualatec.twgame.tw4399.TW4399Manager;
import com.qualatec.twgame.tw4399.TW4399Proxy;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ad SDK's jobs through TwGameSDK, each starting from init with the backend stand-in and the
 * 4399 stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TwGameSDKTest {

	/**
	 * A new server is started for each test and stopped after it, so its records cover only that
	 * test.
	 */
	private BackendServer server;
	private Activity activity;
	/**
	 * Collects entries such as "failed:<text>", "exposure", "incentived" and "closed" in the order
	 * the callbacks fire.
	 */
	private final List<String> events = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// Must run before init, or positions, the DSP list and the last-call time left by an
		// earlier test would change what init builds.
		resetStatics();
		server = BackendServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		TwGameSDK.init(activity, "u1001");
		// Init finishes on background requests. The map only becomes non-null once the config and
		// the AB test have been parsed, so tests can rely on positions after this wait.
		waitFor(() -> PositionManager.getPositionVoMap() != null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void initReadsSettingsSyncsConfigLoadsAbTestAndStarts4399() {
		assertEquals("210", GameConstant.AppId);
		assertEquals("4399", GameConstant.CId);
		assertEquals("u1001", GameConstant.getUserId());
		// The synced config is stored encrypted in SharedPreferences, and decrypting it with the
		// data key must show position "23".
		String stored = activity.getSharedPreferences("GameAdVersion", 0).getString("NewVersionData", "");
		assertTrue(StringEncryptUtil.decryptStr(stored, "REPLACE_WITH_32_CHAR_AD_DATA_KEY").contains("\"23\""));
		// bid video-0301 can only come from the AB-test response, so this proves the AB data was
		// merged into the positions.
		assertEquals("video-0301", PositionManager.getPositionVoMap().get("23").getBid());
		assertTrue(AdUnionSDK.records().contains("init 10210"));
	}

	@Test
	public void screenIsShownAndClosedAndItsExposureLogged() {
		TwGameSDK.showScreenView(screen(), 1);
		waitFor(() -> events.contains("closed"));
		assertEquals(Arrays.asList("exposure", "closed"), events);
		assertTrue(AdUnionSDK.records().contains("interstitial shown 1001"));
		// Exposure is logged as eventtype=1 with the slot, the DSP parameter 1001, the bid and the
		// user id. The count must be exactly 1, so a duplicate log fails.
		waitFor(() -> logs("eventtype=1&twpid=1&dspparam=1001&bid=screen-0301&userid=u1001") == 1);
	}

	@Test
	public void mediaRewardsThenClosesThenCoolsDown() {
		TwGameSDK.showMedia(media(), 23);
		waitFor(() -> events.contains("closed"));
		assertEquals(Arrays.asList("exposure", "incentived", "closed"), events);
		waitFor(() -> logs("eventtype=1&twpid=23&dspparam=2023&bid=video-0301") == 1);

		events.clear();
		// nextCall only clears the one-second guard; the 60 s display-time cooldown of slot 23
		// still applies and refuses the call.
		nextCall();
		TwGameSDK.showMedia(media(), 23);
		assertEquals(Arrays.asList("failed:调用间隔时间少于60秒"), events);

		// 61 s of looper time is just past the 60 s cooldown, so the third call shows again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		events.clear();
		nextCall();
		TwGameSDK.showMedia(media(), 23);
		waitFor(() -> events.contains("closed"));
		assertEquals(Arrays.asList("exposure", "incentived", "closed"), events);
	}

	@Test
	public void nativeDataThenExposureAndClickLogged() {
		TwGameSDK.showNativeAD(new NativeCallback() {
			@Override
			public void resultData(String resultStr) {
				events.add(resultStr);
			}
		}, 50);
		// The native result arrives as JSON inside showNativeAD itself, which is why events.get(0)
		// can be read right after the call.
		NativeData data = new Gson().fromJson(events.get(0), NativeData.class);
		assertEquals(GameConstant.NATIVEDATA_CODE_TRUE, data.getCode());
		assertEquals("4399 native 3050", data.getTitle());
		assertEquals("native ad of position 3050", data.getConten());
		assertEquals("https://adunion.example/icon/3050.png", data.getImgUrl());

		View decor = activity.getWindow().getDecorView();
		// Exposure and click are passed the decor view, are forwarded to the native records of DSP
		// 3050, and are logged as eventtype 1 and eventtype 2.
		TwGameSDK.onExposuredNativeAD(decor);
		TwGameSDK.onClickNativeAD(decor);
		assertTrue(AdUnionSDK.records().containsAll(Arrays.asList("native exposure 3050", "native click 3050")));
		waitFor(() -> logs("eventtype=1&twpid=50&dspparam=3050&bid=native-0301") == 1
				&& logs("eventtype=2&twpid=50&dspparam=3050&bid=native-0301") == 1);
	}

	@Test
	public void mediaStateFollowsTimeWindowAndRate() {
		// Each state is delivered inside queryMediaState, so events already holds all four answers
		// at the assert.
		TwGameSDK.queryMediaState(23, state -> events.add("23:" + state));
		TwGameSDK.queryMediaState(48, state -> events.add("48:" + state));
		TwGameSDK.queryMediaState(53, state -> events.add("53:" + state));
		TwGameSDK.queryMediaState(99, state -> events.add("99:" + state));
		// 48's window is 00:00:00-00:00:00, 53's rate is 0, 99 is no position
		assertEquals(Arrays.asList("23:true", "48:false", "53:false", "99:false"), events);
	}

	@Test
	public void adTypeComesFromTheSettings() {
		// The type id is answered immediately from the settings read at init.
		TwGameSDK.adType(activity, typeId -> events.add("type:" + typeId));
		assertEquals(Arrays.asList("type:1"), events);
	}

	@Test
	public void unknownSlotIsInvalid() {
		TwGameSDK.showScreenView(screen(), 99);
		// Without this, the media call would be refused as a repeated click instead of reaching
		// the slot check.
		nextCall();
		TwGameSDK.showMedia(media(), 98);
		// The screen failure names the missing slot after "：", while the media failure text does
		// not.
		assertEquals(Arrays.asList("failed:广告位无效：99", "failed:广告位无效"), events);
	}

	@Test
	public void callWithinOneSecondOfTheLastIsRefused() {
		// This call fails, but it still sets the last-call time, so the next two calls fall within
		// one second.
		TwGameSDK.showScreenView(screen(), 99);
		TwGameSDK.showMedia(media(), 98);
		TwGameSDK.showNativeAD(resultStr -> events.add(new Gson().fromJson(resultStr, NativeData.class).getCode()), 50);
		// The media call gets the repeated-click text, while the native call reports its refusal
		// as NATIVEDATA_CODE_FALSE in the result JSON.
		assertEquals(Arrays.asList("failed:广告位无效：99", "failed:不要重复点击", GameConstant.NATIVEDATA_CODE_FALSE), events);
	}

	@Test
	public void withSeveralSdksOnlyTheChosenDspsOneReports() throws Exception {
		@SuppressWarnings("unchecked")
		List<ITwGameSDKBase> sdks = (List<ITwGameSDKBase>) getStatic(TwGameSDKImpl.class, "sdkList");
		ITwGameSDKBase other = new TW4399Proxy();
		// Game type 21 differs from the loaded SDK's, so this proxy should stay silent; each show
		// below must produce only one set of callbacks.
		other.setGameType("21");
		sdks.add(other);
		TwGameSDK.showNativeAD(resultStr -> events.add(new Gson().fromJson(resultStr, NativeData.class).getCode()), 50);
		nextCall();
		TwGameSDK.showMedia(media(), 23);
		waitFor(() -> events.contains("closed"));
		// Without this reset, the screen call would meet the cooldown left by the media show, as
		// cooldownsRefuseUntilTheyPass shows for slot 1.
		setStatic(TwGameSDKImpl.class, "isTimeShow", false);
		nextCall();
		TwGameSDK.showScreenView(screen(), 1);
		// Waits for a second "closed", one that comes after the media's.
		waitFor(() -> events.lastIndexOf("closed") > events.indexOf("closed"));
		assertEquals(Arrays.asList(GameConstant.NATIVEDATA_CODE_TRUE, "exposure", "incentived", "closed", "exposure", "closed"), events);

		// no loaded SDK is the chosen DSP's: one failure
		sdks.get(0).setGameType("22");
		events.clear();
		setStatic(TwGameSDKImpl.class, "isTimeShow", false);
		nextCall();
		TwGameSDK.showScreenView(screen(), 1);
		assertEquals(Arrays.asList("failed:广告位无效"), events);
	}

	@Test
	public void preloadAfterAShownScreenOnlyLoads() {
		TwGameSDK.showScreenView(screen(), 1);
		waitFor(() -> events.contains("closed"));
		events.clear();
		// Loading again after a shown screen must not fire any screen callbacks; only a new load
		// record appears.
		TW4399Manager.loadScreenAd("1001");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(), events);
		List<String> ads = AdUnionSDK.records();
		assertEquals("interstitial loaded 1001", ads.get(ads.size() - 1));
	}

	@Test
	public void loadingDismissedElsewhereIsNotReusedForTheNextActivity() {
		TwGameSDK.showScreenView(screen(), 1);
		// dismissed outside the SDK, as when its activity ends
		ShadowDialog.getLatestDialog().dismiss();
		waitFor(() -> events.contains("closed"));
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		// mag is cleared so the wait below can tell when the new init has finished.
		TwGameSDKImpl.mag = null;
		TwGameSDK.init(next, "u1001");
		waitFor(() -> TwGameSDKImpl.mag != null);
		setStatic(TwGameSDKImpl.class, "isTimeShow", false);
		nextCall();
		TwGameSDK.showScreenView(screen(), 1);
		// The new loading dialog must be built on the new activity; reusing the dismissed one
		// would keep the first activity as its context.
		assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	@Test
	public void cooldownsRefuseUntilTheyPass() {
		TwGameSDK.showMedia(media(), 23);
		waitFor(() -> events.contains("closed"));
		events.clear();
		// 45 shares 23's display-time set (60 s); 1 has only the global default time (30 s)
		nextCall();
		TwGameSDK.showMedia(media(), 45);
		nextCall();
		TwGameSDK.showScreenView(screen(), 1);
		// Slot 45 is refused because its set's 60 s timer started when 23 was shown, and slot 1
		// because the 30 s default timer runs as well.
		assertEquals(Arrays.asList("failed:调用间隔时间少于60秒", "failed:调用间隔时间少于30秒"), events);

		// 31 s lies between the two cooldowns: past 30 s for slot 1, still within 60 s for slot
		// 45.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		events.clear();
		nextCall();
		TwGameSDK.showMedia(media(), 45);
		nextCall();
		TwGameSDK.showScreenView(screen(), 1);
		waitFor(() -> events.contains("closed"));
		assertEquals(Arrays.asList("failed:调用间隔时间少于60秒", "exposure", "closed"), events);
	}

	@Test
	public void versionSyncFinishesOnceAlsoOfflineAndTheStoredConfigIsUsed() {
		int[] finished = {0};
		VersionManager.getVersion(activity, () -> finished[0]++);
		// The first sync, with the server reachable, finishes once.
		waitFor(() -> finished[0] == 1);
		String stored = activity.getSharedPreferences("GameAdVersion", 0).getString("NewVersionData", "");

		// Port 1 makes requests fail as unreachable. The property stays set for the rest of this
		// test, so the next init also works without the server.
		System.setProperty("qualatec.server", "http://127.0.0.1:1");
		VersionManager.getVersion(activity, () -> finished[0]++);
		waitFor(() -> finished[0] == 2);
		// An extra idle catches a late second finish call before the count is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, finished[0]);
		// A failed sync leaves the stored config untouched.
		assertEquals(stored, activity.getSharedPreferences("GameAdVersion", 0).getString("NewVersionData", ""));

		TwGameSDKImpl.mag = null;
		TwGameSDK.init(activity, "u1001");
		waitFor(() -> TwGameSDKImpl.mag != null);
		// Init without the server still builds mag, from the stored config, which contains
		// position 53.
		assertNotNull(TwGameSDKImpl.mag.getPosition().get("53"));
	}

	private ScreenCallback screen() {
		return new ScreenCallback() {
			@Override
			public void onScreenPreparedFailed(String error) {
				events.add("failed:" + error);
			}

			@Override
			public void onScreenExposure() {
				events.add("exposure");
			}

			@Override
			public void onScreenClosed() {
				events.add("closed");
			}

			@Override
			public void onScreenClicked() {
				events.add("clicked");
			}
		};
	}

	private MediaCallback media() {
		return new MediaCallback() {
			@Override
			public void onMediaPreparedFailed(String errorCode) {
				events.add("failed:" + errorCode);
			}

			@Override
			public void onMediaIncentived() {
				events.add("incentived");
			}

			@Override
			public void onMediaExposure() {
				events.add("exposure");
			}

			@Override
			public void onMediaClosed() {
				events.add("closed");
			}

			@Override
			public void onMediaClicked() {
				events.add("clicked");
			}
		};
	}

	/**
	 * Counts the ad/logs queries that contain the given fragment. Tests compare the count with 1
	 * so that missing and duplicate logs both fail.
	 */
	private long logs(String part) {
		return server.records("ad/logs").stream().filter(q -> q.contains(part)).count();
	}

	/** Runs the main looper until the condition holds; requests answer on real threads. */
	static void waitFor(BooleanSupplier condition) {
		// At most 500 rounds of idling and a 10 ms sleep, about five seconds, let request threads
		// post their results before the test fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** Lets the next show call past TwGameSDK's one-second guard. */
	static void nextCall() {
		// The field is a long, so the value must be a Long: an Integer 0 would make Field.set
		// throw. With 0, any current time counts as more than one second after the last call.
		setStatic(TwGameSDK.class, "mLastClickTime", 0L);
	}

	/** The SDK keeps its state in static fields, which outlive a test in Robolectric's sandbox. */
	static void resetStatics() throws Exception {
		nextCall();
		setStatic(TwGameSDKImpl.class, "isTimeShow", false);
		// null makes the next init build a new SDK list instead of adding to the one from the last
		// test.
		setStatic(TwGameSDKImpl.class, "sdkList", null);
		((Map<?, ?>) getStatic(TwGameSDKImpl.class, "showMap")).clear();
		TwGameSDKImpl.mag = null;
		TwGameSDKImpl.abTestResponseVo = null;
		PositionManager.setPositionVoMap(null);
		// Drops a loading dialog bound to an activity from an earlier test.
		setStatic(com.qualatec.twgame.tools.Tools.class, "progressDialog", null);
	}

	static void setStatic(Class<?> c, String name, Object value) {
		try {
			// getDeclaredField finds fields of that class only, not of its superclasses, and
			// setAccessible is needed because these fields are private.
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			// Wrapped unchecked so that nextCall and test lambdas can call this without declaring
			// exceptions.
			throw new RuntimeException(e);
		}
	}

	static Object getStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}
}
