/*
 * Checks the rules behind QualaTec's calls from the engine: the spacing between video and screen
 * ads, how a media slot maps to the position shown, the handling of native ad data, the ad time
 * read from the server and the report each jniUserBehavior module id sends. Each test starts the
 * game and backend through Bridge.start(), initializes QualaTec, lets six seconds pass and accepts
 * the dialog, then clears the engine log and notes the ad record count. Bridge.nextAd() comes
 * before each further show, so the ad SDK's one-second guard does not hide QualaTec's own rules.
 */
package com.cydevan.fusion.QualatecModule;

import static com.cydevan.fusion.QualatecModule.Bridge.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.cydevan.fusion.Globals;
import com.mob4399.adunion.AdUnionSDK;
import com.qualatec.twgame.TwGameSDK;
import com.qualatec.twgame.callback.NativeCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import engine.EngineRecord;

/** The rules the bridge's jobs rest on: the time guards, the media slot mapping and the reports built per module id. */
@RunWith(RobolectricTestRunner.class)
public class QualaTecRulesTest {

	@Before
	public void startAndInitialize() throws Exception {
		start();
		QualaTec.initialize();
		// Advances the main looper's clock by six seconds so that the dialog pressed next is open.
		pass(6000);
		press("同意");
		EngineRecord.clear();
		// media() reads only records after this count, so ads from startup are not counted.
		m_adsBefore = AdUnionSDK.records().size();
	}

	@After
	public void stop() {
		server.stop();
	}

	private int m_adsBefore;

	/** The videos the 4399 stand-in showed in this test, by their 4399 position. */
	private List<String> media() {
		List<String> shown = new ArrayList<String>();
		List<String> ads = AdUnionSDK.records();
		// substring(12) drops the twelve-character "video shown " prefix, e.g. "video shown 2045"
		// becomes "2045".
		for (String r : ads.subList(m_adsBefore, ads.size())) if (r.startsWith("video shown")) shown.add(r.substring(12));
		return shown;
	}

	@Test
	public void mediaWithin15SecondsOfTheLastIsRefusedUnlessThatOneFailed() {
		QualaTec.showTwMediaView(45);
		settle();
		// Trace: 14 s after slot 45 the call for slot 98 is refused with a toast and no result; at
		// 15.5 s slot 98 goes through but reports false, and since that one failed the next call
		// right after is allowed and reports false too.
		pass(14_000);
		nextAd();
		QualaTec.showTwMediaView(98);
		settle();
		assertEquals("视频加载中，请稍等...", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("onTwMediaViewResult(true)"), EngineRecord.calls());
		pass(1_500);
		nextAd();
		QualaTec.showTwMediaView(98);
		settle();
		nextAd();
		QualaTec.showTwMediaView(98);
		settle();
		assertEquals(Arrays.asList("onTwMediaViewResult(true)", "onTwMediaViewResult(false)", "onTwMediaViewResult(false)"),
				EngineRecord.calls());
	}

	@Test
	public void screenTypes1And2And22WaitForTheAdDelayOthersDoNot() {
		// Trace: type 1 shows and reports hasshow 1, type 2 straight after sends no report, type 3
		// reports at once, and type 22 sends nothing at 30 s but shows at 61 s, giving three
		// reports.
		QualaTec.Custom_ADS_DELAY_Time = 60_000;
		QualaTec.showTwScreenView(1);
		settle();
		nextAd();
		QualaTec.showTwScreenView(2);
		settle();
		nextAd();
		QualaTec.showTwScreenView(3);
		settle();
		pass(30_000);
		nextAd();
		QualaTec.showTwScreenView(22);
		settle();
		pass(31_000);
		nextAd();
		QualaTec.showTwScreenView(22);
		settle();
		List<String> shows = reports("birdadshow", 3);
		assertEquals(3, shows.size());
		assertTrue(shows.get(0).contains("\"adid\":\"1\",\"hasshow\":\"1\""));
		assertTrue(shows.get(1).contains("\"adid\":\"3\""));
		assertTrue(shows.get(2).contains("\"adid\":\"22\",\"hasshow\":\"1\""));
	}

	@Test
	public void slot23IsShownAs45UntilItsStateIsOpen() {
		// While IsSingscopeIsOpen is false, slot 23 is shown at position 2045 but still reported
		// as adid 23; once queryMediaState(23) opens it, slot 23 shows at 2023.
		QualaTec.showTwMediaView(23);
		settle();
		assertEquals(Arrays.asList("2045"), media());
		assertTrue(reports("birdadshow", 1).get(0).contains("\"adid\":\"23\",\"hasshow\":\"1\""));
		QualaTec.queryMediaState(23);
		settle();
		assertTrue(QualaTec.IsSingscopeIsOpen);
		// Waits past both the 15-second media spacing and the ad delay before the second slot-23
		// show.
		pass(61_000);
		nextAd();
		QualaTec.showTwMediaView(23);
		settle();
		assertEquals(Arrays.asList("2045", "2023"), media());
		assertEquals(Arrays.asList("onTwMediaViewResult(true)", "onMediaStateReceived(true)", "onTwMediaViewResult(true)"),
				EngineRecord.calls());
	}

	@Test
	public void slots47And48ShowOnlyOnceTheChainedQueriesFoundThemOpen() {
		QualaTec.showTwMediaView(47);
		settle();
		// Before any query, slots 47 and 48 show nothing and send no result to the engine; the 15
		// s passes keep the media spacing rule out of the way.
		pass(15_000);
		QualaTec.showTwMediaView(48);
		settle();
		assertEquals(Arrays.asList(), media());
		QualaTec.queryMediaState(23);
		settle();
		List<Boolean> sdk = new ArrayList<Boolean>();
		// Asks the ad SDK directly, so its answers for 47 and 48 can be compared with the flags
		// that queryMediaState(23) set.
		TwGameSDK.queryMediaState(47, sdk::add);
		TwGameSDK.queryMediaState(48, sdk::add);
		assertEquals(Arrays.asList(true, false), sdk);
		assertTrue(QualaTec.IsLever3StartCompleteIsOpen);
		assertFalse(QualaTec.IsNextLevelIsOpen);
		pass(15_000);
		nextAd();
		QualaTec.showTwMediaView(48);
		settle();
		pass(15_000);
		nextAd();
		QualaTec.showTwMediaView(47);
		settle();
		// After the query, 48 still shows nothing because its flag is false, while 47 shows at
		// 2047 and reports true.
		assertEquals(Arrays.asList("2047"), media());
		assertEquals(Arrays.asList("onMediaStateReceived(true)", "onTwMediaViewResult(true)"), EngineRecord.calls());
	}

	/** QualaTec's own handler of the ad SDK's native data, as getNativeAdvertisingReceived(position) builds it. */
	private static NativeCallback nativeHandler(int position) throws Exception {
		// getNestMembers lists QualaTec's nested and anonymous classes; the first one implementing
		// NativeCallback is taken.
		for (Class<?> c : QualaTec.class.getNestMembers()) {
			if (NativeCallback.class.isAssignableFrom(c)) return (NativeCallback) build(c, position);
		}
		throw new AssertionError("no native data handler");
	}

	/** An instance of QualaTec's anonymous class c with what it captured: the activity, the position, its outer instance. */
	private static Object build(Class<?> c, int position) throws Exception {
		// The first declared constructor is used, and each of its parameters is filled by value().
		Constructor<?> k = c.getDeclaredConstructors()[0];
		Object[] args = new Object[k.getParameterCount()];
		for (int i = 0; i < args.length; i++) args[i] = value(k.getParameterTypes()[i], position);
		k.setAccessible(true);
		Object o = k.newInstance(args);
		for (Field f : c.getDeclaredFields()) {
			// Only fields for the outer instance (this$...) and for captured values (val$...) are
			// set, each again from value() of its type.
			if (!f.getName().startsWith("this$") && !f.getName().startsWith("val$")) continue;
			f.setAccessible(true);
			f.set(o, value(f.getType(), position));
		}
		return o;
	}

	private static Object value(Class<?> t, int position) throws Exception {
		// An int gets the position, an Activity gets the current activity, and any other type,
		// such as the outer QualaTec, is built the same way recursively.
		return t == int.class ? position : t == Activity.class ? Globals.getActivity() : build(t, position);
	}

	@Test
	public void nativeDescriptionsLongerThan11AreCutNamesNeedAnImageFileAndEmptyDataSendsEmptyStrings() throws Exception {
		NativeCallback handler = nativeHandler(52);
		// Trace: an 11-character description is kept and the name is the URL's file without its
		// query, ad_1.png; a 12-character one is cut to 9 plus "...", with name 2.jpg and an empty
		// title; the URL with no image file, the empty string and null give two all-empty
		// callbacks between them.
		handler.resultData("{\"code\":\"1\",\"title\":\"t\",\"conten\":\"12345678901\",\"imgUrl\":\"http://a.example/i/ad_1.png?x=1\"}");
		handler.resultData("{\"code\":\"1\",\"conten\":\"123456789012\",\"imgUrl\":\"http://a.example/i/ad-2.jpg\"}");
		handler.resultData("{\"code\":\"1\",\"title\":\"t\",\"imgUrl\":\"http://a.example/i/ad\"}");
		handler.resultData("");
		handler.resultData(null);
		settle();
		assertEquals(Arrays.asList("onTwNativeAdvertisingResult(http://a.example/i/ad_1.png?x=1, ad_1.png, t, 12345678901)",
				"onTwNativeAdvertisingResult(http://a.example/i/ad-2.jpg, 2.jpg, , 123456789...)",
				"onTwNativeAdvertisingResult(, , , )", "onTwNativeAdvertisingResult(, , , )"), EngineRecord.calls());
		// Two birdadshow reports are expected from these calls, waited for because they are sent
		// asynchronously.
		assertEquals(2, reports("birdadshow", 2).size());
	}

	@Test
	public void adTimeIsReadFromTheServerAnd180WhenItCannotBeReached() {
		HttpUtil.QualatecAdsParamTask task = new HttpUtil.QualatecAdsParamTask(Globals.getActivity());
		// doInBackground runs on the test thread; the backend answers 60, while an unreachable
		// address on port 1 falls back to 180, and the property is set back so later requests
		// reach the backend.
		assertEquals("60", task.doInBackground());
		System.setProperty("qualatec.server", "http://127.0.0.1:1");
		assertEquals("180", task.doInBackground());
		System.setProperty("qualatec.server", server.url());
	}

	/**
	 * Settles after each call so that the report has been sent before it is read.
	 */
	private static void jni(String moduleId, String levelnum, String parm1, String parm2) {
		QualaTec.jniUserBehavior(moduleId, levelnum, parm1, parm2);
		settle();
	}

	/** The module's own fields of the count-th report of method the server got. */
	private static String fields(String method, int count) {
		List<String> got = reports(method, count);
		assertEquals(count, got.size());
		// Cuts from "uptime", and any comma before it, to the end, e.g. {"allstar":30,"uptime":...
		// becomes {"allstar":30.
		return got.get(count - 1).replaceAll(",?\"uptime\".*", "");
	}

	@Test
	public void eachModuleIdSendsTheFieldsItBuilds() {
		// The leading space in " 1-1" is dropped; an eagle win sends both a star total from
		// levelnum and a fight with retype 1.
		jni("eagleguanka_win", "30", " 1-1", "3");
		assertEquals("{\"allstar\":30", fields("birduserallstar", 1));
		assertEquals("{\"levelid\":\"1-1\",\"result\":1,\"retype\":1,\"starnum\":3", fields("birdfight", 1));
		jni("eagleguanka_lose", "", "1-2", "2");
		assertEquals("{\"levelid\":\"1-2\",\"result\":0,\"retype\":1,\"starnum\":2", fields("birdfight", 2));
		jni("guanka_win", "31", "2-1", "2");
		assertEquals("{\"allstar\":31", fields("birduserallstar", 2));
		assertEquals("{\"levelid\":\"2-1\",\"result\":1,\"retype\":0,\"starnum\":2", fields("birdfight", 3));
		// A normal loss reports starnum 0 even though parm2 is 3.
		jni("guanka_lose", "", "2-2", "3");
		assertEquals("{\"levelid\":\"2-2\",\"result\":0,\"retype\":0,\"starnum\":0", fields("birdfight", 4));
		jni("EID_IGC_INVENTORY_USED", "", "2-3", "bomb");
		assertEquals("{\"levelid\":\"2-3\",\"itemid\":\"bomb\"", fields("birdpropuse", 1));
		// The space in "gold 100" is removed, and missionid is sent for gettype activity but not
		// for shop.
		jni("EID_IGC_INVENTORY_GAINED", "m1", "shop", "gold 100");
		assertEquals("{\"gettype\":\"shop\",\"iteminfo\":\"gold100\"", fields("birdpropget", 1));
		jni("EID_IGC_INVENTORY_GAINED", "m2", "activity", "gold");
		assertEquals("{\"gettype\":\"activity\",\"iteminfo\":\"gold\",\"missionid\":\"m2\"", fields("birdpropget", 2));
		jni("activation", "m3", "3", "4");
		assertEquals("{\"njn\":3,\"ajn\":4,\"missionid\":\"m3\"", fields("birdmission", 1));
		jni("leagueguanka_win", "", "L1", "3");
		assertEquals("{\"levelid\":\"L1\",\"result\":1,\"starnum\":3,\"retype\":0", fields("leaguefight", 1));
		jni("league_convert", "100", "sling", "2");
		assertEquals("{\"useditemid\":\"coins\",\"usednum\":100,\"itemid\":\"sling\",\"itemnum\":2", fields("leagueconvert", 1));
		String common = reports("leagueconvert", 1).get(0);
		// Every report ends with these shared fields: an uptime timestamp, a hex and dash userid,
		// ver 1.0 and channelid 10001.
		assertTrue(common, common.matches(".*\"uptime\":\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\",\"userid\":\"[-0-9a-f]+\",\"ver\":\"1.0\",\"channelid\":10001}"));
	}

	@Test
	public void badNumbersFollowTheFallbacks() {
		// Trace: a non-numeric star count becomes -1; activation turns both counts to -1 when one
		// is bad; a league win with a bad star count reports result 0 and starnum 0.
		jni("guanka_win", "5", "1-1", "three");
		assertEquals("{\"levelid\":\"1-1\",\"result\":1,\"retype\":0,\"starnum\":-1", fields("birdfight", 1));
		jni("activation", "m4", "3", "four");
		assertEquals("{\"njn\":-1,\"ajn\":-1,\"missionid\":\"m4\"", fields("birdmission", 1));
		jni("leagueguanka_win", "", "L2", "x");
		assertEquals("{\"levelid\":\"L2\",\"result\":0,\"starnum\":0,\"retype\":0", fields("leaguefight", 1));
		// a star total or a convert count that is no number drops the report, as does an unknown module
		jni("guanka_win", "many", "1-2", "3");
		jni("league_convert", "lots", "sling", "2");
		jni("shop_open", "1", "a", "b");
		// Read straight from the server without waiting, so the extra second lets any late report
		// arrive before counting.
		pass(1000);
		// One birdfight and one star total, both from the first guanka_win, so the "many" call
		// sent neither.
		assertEquals(1, server.records("osslogs/birdfight").size());
		assertEquals(1, server.records("osslogs/birduserallstar").size());
		assertEquals(0, server.records("osslogs/leagueconvert").size());
	}
}
