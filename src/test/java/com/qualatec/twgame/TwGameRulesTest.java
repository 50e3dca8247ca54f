/*
 * Exercises the ad rules directly through PositionManager, TwGameSDKImpl and StringEncryptUtil,
 * without init or a running server. The rules covered are DSP choice by rate, the weekday check,
 * the merge of AB-test entries into positions, the request sign and config decryption. Configs are
 * built with Gson from short JSON texts using single quotes. The static SDK state is cleared
 * before each test, because these rules read and write shared statics such as TwGameSDKImpl.mag
 * and the position map.
 */
package com.qualatec.twgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.qualatec.server.AdEndpoints;
import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.bean.AbTestResponseVo;
import com.qualatec.twgame.bean.AggregationAdvertisingConfig;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.sdk.TwGameSDKImpl;
import com.qualatec.twgame.tools.StringEncryptUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the ad jobs rest on: DSP choice and show rate, the weekday check, the AB-test and
 * position merge, the request sign and the config decryption.
 */
@RunWith(RobolectricTestRunner.class)
public class TwGameRulesTest {

	/**
	 * The server-side encrypt call and StringEncryptUtil.decryptStr both take this key, so the
	 * round trip only works while the two use the same value.
	 */
	private static final String DATA_KEY = "REPLACE_WITH_32_CHAR_AD_DATA_KEY";
	private final Gson gson = new Gson();

	@Before
	public void setUp() throws Exception {
		// Clears statics such as mag and the position map, which would otherwise carry over from
		// an earlier test in the same sandbox.
		TwGameSDKTest.resetStatics();
	}

	@Test
	public void dspIsChosenByCumulativeRateAndShownByRate() {
		// Rates add up into bands: a covers 0 to 0 and b covers 0 to 100, so a's band is empty and
		// every draw lands on b.
		assertEquals(set("b"), chosen("[{dsp_id:'a',rate:'0'},{dsp_id:'b',rate:'100'}]"));
		// a's band already spans the full 100, so b is never reached even though its own rate is
		// also 100.
		assertEquals(set("a"), chosen("[{dsp_id:'a',rate:'100'},{dsp_id:'b',rate:'100'}]"));
		// Bands of 0 to 50 and 50 to 100: over 300 draws both ids turn up at least once.
		assertEquals(set("a", "b"), chosen("[{dsp_id:'a',rate:'50'},{dsp_id:'b',rate:'50'}]"));

		PositionVo always = new PositionVo();
		always.setRate("100");
		PositionVo never = new PositionVo();
		never.setRate("-1");
		// Repeating 200 times makes the check cover many calls, so a rate of 100 must show on each
		// one and a rate of -1 on none.
		for (int i = 0; i < 200; i++) {
			assertTrue(PositionManager.isShow(always));
			assertFalse(PositionManager.isShow(never));
		}
	}

	@Test
	public void adsShowOnlyOnTheConfiguredWeekdays() {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the config's weekday numbers
		// are 0 for Sunday to 6 for Saturday. On a Wednesday, for example, 4 - 1 = 3.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		// The modulo wraps around: on Saturday, today is 6 and other is (6 + 1) % 7 = 0, which is
		// Sunday.
		int other = (today + 1) % 7;
		int third = (today + 2) % 7;
		// past the day check a call reaches the position lookup, which has no positions here
		assertEquals("广告位无效", media("{weekdays:''}"));
		// Reaching the position-lookup failure instead of the date failure shows that the day
		// check passed.
		assertEquals("广告位无效", media("{weekdays:'" + today + "'}"));
		// The weekdays text is a comma-separated list, and today passes wherever it sits in that
		// list.
		assertEquals("广告位无效", media("{weekdays:'" + other + "," + today + "'}"));
		assertEquals("不在有效的日期内", media("{weekdays:'" + other + "'}"));
		assertEquals("不在有效的日期内", media("{weekdays:'" + other + "," + third + "'}"));
		// A config without any weekdays field is refused at the day check.
		assertEquals("不在有效的日期内", media("{}"));
	}

	@Test
	public void abTestEntriesMergeIntoPositions() {
		// Every position uses DSP 20 at rate 100. The default display time is 30 s, and position
		// 23 alone has a display-time set of 60 s.
		AggregationAdvertisingConfig mag = gson.fromJson("{weekdays:'',"
				+ "displaytimeconfig:{defaultTime:'30',psets:[{tw_pids:'23',displaytime:'60'}]},"
				+ "position:{'2':[{dsp_id:'20',rate:'100'}],'23':[{dsp_id:'20',rate:'100'}],'5':[{dsp_id:'20',rate:'100'}],'7':[{dsp_id:'20',rate:'100'}]}}",
				AggregationAdvertisingConfig.class);
		// A response with code '1' builds no positions at all, so the map stays empty even though
		// mag lists four of them.
		PositionManager.parsePosition(mag, gson.fromJson("{code:'1',data:[{tw_pid:'2',rate:'100'}]}", AbTestResponseVo.class));
		assertTrue(PositionManager.getPositionVoMap().isEmpty());

		// an entry covers a position whose id is part of its tw_pid text; the last such entry wins
		PositionManager.parsePosition(mag, gson.fromJson("{code:'0',data:["
				+ "{tw_pid:'5,23',efftime:'08:00:00',exptime:'20:00:00',bid:'a',rate:'50'},"
				+ "{tw_pid:'23',efftime:'00:00:00',exptime:'23:59:59',bid:'b',rate:'100'}]}", AbTestResponseVo.class));
		// Position 5 matches only the first entry, whose tw_pid text "5,23" contains "5", so it
		// takes bid a, rate 50 and that entry's times.
		PositionVo five = PositionManager.getPositionVoMap().get("5");
		assertEquals("a", five.getBid());
		assertEquals("50", five.getRate());
		assertEquals("08:00:00", five.getEfftime());
		// Position 5 is in no display-time set, so it falls back to the default of 30 and has no
		// psets.
		assertEquals("30", five.getDisplayTime());
		assertNull(five.getPsets());
		PositionVo twentyThree = PositionManager.getPositionVoMap().get("23");
		// Both entries contain "23", and the later one overwrites the earlier, so position 23 ends
		// up with bid b.
		assertEquals("b", twentyThree.getBid());
		assertEquals("23:59:59", twentyThree.getExptime());
		assertEquals("60", twentyThree.getDisplayTime());
		assertEquals("23", twentyThree.getPsets().getTw_pids());
		// Matching is by text containment, not by exact id: "23" contains "2", so position 2 also
		// takes entry b.
		assertEquals("b", PositionManager.getPositionVoMap().get("2").getBid());
		PositionVo seven = PositionManager.getPositionVoMap().get("7");
		// No entry's text contains "7", so position 7 stays in the map, but with rate "0" and no
		// bid.
		assertEquals("0", seven.getRate());
		assertNull(seven.getBid());
	}

	@Test
	public void signIsTheMd5OfContentThenKey() {
		// The expected digest is fixed, so changing the order in which createMd5Sign joins its two
		// arguments would change the hash and fail this check.
		assertEquals("5d41402abc4b2a76b9719d911017c592", StringEncryptUtil.createMd5Sign("lo", "hel"));
	}

	@Test
	public void configEncryptedByTheServerDecrypts() throws Exception {
		String json = "{\"weekdays\":\"\",\"note\":\"广告\"}";
		// The server encrypts with AdEndpoints.encrypt, and the round trip must restore the JSON
		// exactly, including its non-ASCII text.
		String cipher = AdEndpoints.encrypt(json, DATA_KEY);
		assertEquals(json, StringEncryptUtil.decryptStr(cipher, DATA_KEY));
		// A wrong key gives an empty result instead of an exception, which is why callers can test
		// for an empty string.
		assertEquals("", StringEncryptUtil.decryptStr(cipher, "ANOTHER_32_CHARACTER_AD_DATA_KEY"));
		assertEquals("", StringEncryptUtil.decryptStr("", DATA_KEY));
	}

	/**
	 * Runs calcDsp 300 times on the same PositionVo and collects the id stored each time. A set of
	 * two ids therefore means both DSPs were picked at least once.
	 */
	private Set<String> chosen(String dsps) {
		PositionVo positionVo = gson.fromJson("{dsps:" + dsps + "}", PositionVo.class);
		Set<String> ids = new HashSet<>();
		for (int i = 0; i < 300; i++) {
			PositionManager.calcDsp(positionVo);
			ids.add(positionVo.getDsp().getDsp_id());
		}
		return ids;
	}

	/**
	 * Installs the given config as the static mag and asks for position 23. The test reads the
	 * first failure text right after the call, so showMedia must report the failure before it
	 * returns; if nothing fails, get(0) throws.
	 */
	private String media(String config) {
		TwGameSDKImpl.mag = gson.fromJson(config, AggregationAdvertisingConfig.class);
		List<String> failures = new ArrayList<>();
		TwGameSDKImpl.showMedia(new MediaCallback() {
			@Override
			public void onMediaPreparedFailed(String errorCode) {
				failures.add(errorCode);
			}

			@Override
			public void onMediaIncentived() {
			}

			@Override
			public void onMediaExposure() {
			}

			@Override
			public void onMediaClosed() {
			}

			@Override
			public void onMediaClicked() {
			}
		}, 23);
		return failures.get(0);
	}

	private static Set<String> set(String... ids) {
		return new HashSet<>(java.util.Arrays.asList(ids));
	}
}
