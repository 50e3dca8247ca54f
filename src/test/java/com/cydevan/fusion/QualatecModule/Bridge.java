package com.cydevan.fusion.QualatecModule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydevan.fusion.App;
import com.cydevan.rcs.apptrack.AppTrackSdk;
import com.cydevan.rcs.payment.qualatec.QualatecPaymentProvider;
import com.mob4399.adunion.AdUnionSDK;
import com.qualatec.server.AdEndpoints;
import com.qualatec.server.BackendServer;
import com.qualatec.twOfflineSdk.SdkTestSupport;
import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.TwGameSDK;
import com.qualatec.twgame.sdk.TwGameSDKImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.m4399.operate.SingleOperateCenter;
import com.flurry.android.FlurryAgent;
import com.qualatec.twOfflineSdk.carrier.cu.CUProxy;
import engine.EngineRecord;

/**
 * The game with the stand-ins it talks to, for the bridge's tests and the game launcher: the
 * backend stand-in, the engine's calls into Java (QualaTec, QualatecPaymentProvider, AppTrackSdk),
 * the dialogs QualaTec opens and time passing.
 */
public class Bridge {
	/** The behaviour reports HttpUtil sends, as the backend stand-in records them. */
	public static final String[] REPORTS = {"login", "logout", "birddevice", "birdadshow", "birdadclick",
			"birduserallstar", "birdfight", "birdpropuse", "birdpropget", "birdmission", "leaguefight",
			"leagueconvert", "birdrecharge"};

	/**
	 * Set by startServer; print and reports read it, so both need a started server.
	 */
	public static BackendServer server;
	/**
	 * The instance that "track:" calls run on, made by "track:new"; null until then and after
	 * reset.
	 */
	static AppTrackSdk track;

	/** Statics outlive one run in Robolectric's sandbox: starts from a fresh process' state. */
	public static void reset() {
		// The game reads the clock as a device would: today's time, not Robolectric's start at 0.
		SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
		// Seconds, not milliseconds; read after the clock is set above, so both tell the same
		// time.
		QualaTec.startlifetime = System.currentTimeMillis() / 1000;
		EngineRecord.reset();
		SdkTestSupport.reset();
		// Static ad SDK state is emptied so no run sees what an earlier one left.
		TwGameSDKImpl.mag = null;
		TwGameSDKImpl.abTestResponseVo = null;
		PositionManager.setPositionVoMap(null);
		set(TwGameSDKImpl.class, "isTimeShow", false);
		set(TwGameSDKImpl.class, "sdkList", null);
		((Map<?, ?>) get(TwGameSDKImpl.class, "showMap")).clear();
		set(com.qualatec.twgame.tools.Tools.class, "progressDialog", null);
		nextAd();
		set(QualaTec.class, "lastClickTime", 0L);
		set(QualaTec.class, "lastCustomShowTime", 0L);
		// Small, so screen ads aren't held back unless a test raises it (the rules test sets
		// 60_000 and waits 61 s).
		QualaTec.Custom_ADS_DELAY_Time = 1;
		QualaTec.IsSingscopeIsOpen = false;
		QualaTec.IsLever3StartCompleteIsOpen = false;
		QualaTec.IsNextLevelIsOpen = false;
		QualaTec.NativeAdvertisingIdbatchid_ys.clear();
		QualaTec.loginDialog = null;
		QualaTec.loginEditDialog = null;
		track = null;
	}

	/** Starts the backend stand-in (with the ad endpoints) and the game. */
	public static App start() throws Exception {
		reset();
		startServer();
		return Robolectric.buildActivity(App.class).setup().get();
	}

	/** Starts the backend stand-in with the ad endpoints. */
	public static void startServer() throws Exception {
		server = BackendServer.start();
		AdEndpoints.register(server);
	}

	/** Lets the ad SDK's next show call past its one-second guard. */
	public static void nextAd() {
		set(TwGameSDK.class, "mLastClickTime", 0L);
	}

	/** Runs what is due on the main thread and lets requests on real threads answer. */
	public static void settle() {
		// Each round runs what the main looper has due, then sleeps 20 ms so requests on real
		// threads can answer and post back. Fifteen rounds give them about 300 ms. The final idle
		// runs what was posted during the last sleep.
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void pass(long ms) {
		// idleFor advances Robolectric's clock and runs what falls due. Answers from real threads
		// still need settle's wall-clock waits.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		settle();
	}

	/** The reports the server recorded under osslogs/method, waiting a moment for the async ones. */
	public static List<String> reports(String method, int atLeast) {
		// Up to 100 settles, about 30 s. After that it returns what there is, which may be fewer
		// than atLeast, so callers check the size.
		for (int i = 0; i < 100 && server.records("osslogs/" + method).size() < atLeast; i++) {
			settle();
		}
		return server.records("osslogs/" + method);
	}

	/**
	 * Makes one engine call: "qt:method,args" (QualaTec), "pay:initialize,handle" or
	 * "pay:purchase,payCode,orderNumber" (QualatecPaymentProvider), "track:new" then
	 * "track:load,name,key,secret,isTest", "track:event,x", "track:destroy", "track:onPause" ... (AppTrackSdk).
	 * Arguments are split on ',' up to the method's parameter count, so the last one may hold commas.
	 */
	public static void call(String kind, String arg) throws Exception {
		// Text up to the first comma, or all of arg if it has none.
		String name = arg.replaceAll(",.*", "");
		if (kind.equals("track") && name.equals("new")) {
			track = new AppTrackSdk();
			return;
		}
		// Any kind other than qt and pay means AppTrackSdk.
		Class<?> c = kind.equals("qt") ? QualaTec.class : kind.equals("pay") ? QualatecPaymentProvider.class : AppTrackSdk.class;
		// With overloads, the first method of that name in getMethods' order is taken, and that
		// order is unspecified.
		for (Method m : c.getMethods()) {
			if (!m.getName().equals(name)) continue;
			Class<?>[] types = m.getParameterTypes();
			// The split limit keeps the rest in the last argument: "a,b,c" for two parameters
			// gives "a" and "b,c". A method with parameters but no comma after its name throws
			// here.
			String[] args = types.length == 0 ? new String[0] : arg.substring(name.length() + 1).split(",", types.length);
			Object[] values = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				// Only int, long and boolean are converted; other parameters get the String as it
				// is.
				values[i] = types[i] == int.class ? Integer.valueOf(args[i]) : types[i] == long.class ? Long.valueOf(args[i])
						: types[i] == boolean.class ? Boolean.valueOf(args[i]) : args[i];
			}
			// AppTrackSdk methods run on the instance from "track:new". The others are called as
			// statics on null.
			m.invoke(kind.equals("track") ? track : null, values);
			return;
		}
		throw new IllegalArgumentException("no call " + kind + ":" + arg);
	}

	/**
	 * The game launcher's steps for the bridge: qt:, pay:, track: (see call), paid:true|false (the
	 * 4399 and China Unicom billing stand-ins), sim:MCCMNC (a SIM, before qt:initialize), order:payCode,orderNumber (the offline SDK saves an unfinished order),
	 * dialog:TEXT (press it in the topmost dialog; System.exit is refused and printed), type:TEXT
	 * (into the dialog's text field), wait:MS. Returns false for other steps.
	 */
	public static boolean step(String name, String arg) throws Exception {
		// A failing step is printed, not thrown, and still counts as handled, so the launcher goes
		// on with the next one.
		try {
			return apply(name, arg);
		} catch (AssertionError | ReflectiveOperationException | RuntimeException e) {
			// For a reflected call, shows the method's own exception rather than its wrapper.
			Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
			System.out.println("  step failed: " + cause);
			return true;
		}
	}

	private static boolean apply(String name, String arg) throws Exception {
		switch (name) {
			case "qt":
				// a person's calls come more than a second apart: the ad SDK refuses an ad call within a second of the last
				nextAd();
				call(name, arg);
				break;
			case "pay": case "track": call(name, arg); break;
			case "paid": paid(Boolean.parseBoolean(arg)); break;
			case "sim": SdkTestSupport.setSim(arg); break;
			case "order":
				Activity a = com.cydevan.fusion.Globals.getActivity();
				// The order's time is now, formatted as yyyyMMddHHmmss. arg needs both parts, or
				// the index into the split throws.
				com.qualatec.twOfflineSdk.tools.SDKConfig.getTwOfflineSDKInstance(a).saveOrder(arg.split(",")[0],
						new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()), arg.split(",")[1], a);
				break;
			case "dialog":
				Integer exit = refusingExit(() -> press(arg));
				if (exit != null) System.out.println("  System.exit(" + exit + ") called: the process would end here");
				break;
			case "type": type(arg); break;
			// pass has settled already.
			case "wait": pass(Long.parseLong(arg)); return true;
			default: return false;
		}
		// Every other step settles, so its asynchronous results are in place before the next step
		// or print.
		settle();
		return true;
	}

	/** How many records of each stand-in and report were printed already. */
	private static final Map<String, Integer> s_printed = new java.util.HashMap<String, Integer>();

	/** Prints what a person sees (the open dialog, the latest toast) and what the stand-ins recorded since the last print. */
	public static void print() {
		System.out.println("  dialog: " + dialogTexts());
		System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		for (String r : REPORTS) {
			List<String> got = server.records("osslogs/" + r);
			// Only records added since the last print are shown. Report names and printNew labels
			// share s_printed as keys, so they must differ.
			for (String json : got.subList(s_printed.getOrDefault(r, 0), got.size())) System.out.println("  report " + r + ": " + json);
			s_printed.put(r, got.size());
		}
		printNew("4399 ads", AdUnionSDK.records());
		printNew("4399 billing", SingleOperateCenter.getRecords());
		printNew("Flurry agent", FlurryAgent.getRecords());
		printNew("China Unicom billing", CUProxy.getRecords());
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard is printed on every call while it holds a clip, not only when it changes.
		if (clip.hasPrimaryClip()) System.out.println("  clipboard: " + clip.getPrimaryClip().getItemAt(0).getText());
	}

	private static void printNew(String standIn, List<String> records) {
		int seen = s_printed.getOrDefault(standIn, 0);
		if (records.size() > seen) System.out.println("  " + standIn + ": " + records.subList(seen, records.size()));
		s_printed.put(standIn, records.size());
	}

	/** Makes the 4399 and China Unicom billing stand-ins answer paid (true) or not paid. */
	public static void paid(boolean paid) {
		SingleOperateCenter.setPaid(paid);
		CUProxy.setPaid(paid);
	}

	/** Runs r with System.exit refused; returns the exit status asked for, or null. */
	public static Integer refusingExit(Runnable r) {
		SecurityManager old = System.getSecurityManager();
		ExitRefused refuse = new ExitRefused();
		// Needs a JVM that still lets a security manager be installed.
		System.setSecurityManager(refuse);
		try {
			// A SecurityException of r's own is swallowed too, and status stays null for it.
			r.run();
		} catch (SecurityException e) {
			// the process would end here
		} finally {
			// Restored even when r throws something else, which then propagates.
			System.setSecurityManager(old);
		}
		return refuse.status;
	}

	/** Left as it is by Robolectric: an instrumented security manager would call itself. */
	@DoNotInstrument
	static class ExitRefused extends SecurityManager {
		Integer status;
		/**
		 * Every other permission is granted, so only exit is refused.
		 */
		@Override public void checkPermission(Permission perm) { }
		@Override public void checkPermission(Permission perm, Object context) { }
		/**
		 * The status is kept before throwing, because the throw ends System.exit's call here.
		 */
		@Override public void checkExit(int s) { status = s; throw new SecurityException("System.exit(" + s + ")"); }
	}

	public static Dialog topDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searching from the newest, the last shown dialog still showing is on top; returns null
		// if none is.
		for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
		return null;
	}

	/** The view of the topmost dialog showing text (or described so), or with that id name. */
	public static View find(String text) {
		List<View> views = new ArrayList<View>();
		if (topDialog() == null) throw new AssertionError("no dialog is open");
		collect(topDialog().getWindow().getDecorView(), views);
		Activity a = com.cydevan.fusion.Globals.getActivity();
		// getIdentifier answers 0 for an unknown id name, and the id != 0 test stops that from
		// matching, so only the label counts.
		int id = a.getResources().getIdentifier(text, "id", a.getPackageName());
		for (View v : views) {
			// && binds before ||. Views come in pre-order, so a container matches before its
			// children.
			if (v.getId() == id && id != 0 || text.equals(label(v))) return v;
		}
		throw new AssertionError("no view " + text + " in the dialog");
	}

	/** Presses the view showing text in the topmost dialog. */
	public static void press(String text) {
		find(text).performClick();
		settle();
	}

	/** Types text into the topmost dialog's text field. */
	public static void type(String text) {
		List<View> views = new ArrayList<View>();
		collect(topDialog().getWindow().getDecorView(), views);
		// Only the first text field in pre-order is filled.
		for (View v : views) if (v instanceof EditText) { ((EditText) v).setText(text); return; }
		throw new AssertionError("no text field in the dialog");
	}

	/** What a person sees in the topmost dialog: texts, and the words of pictures (by their tag). */
	public static List<String> dialogTexts() {
		List<String> out = new ArrayList<String>();
		List<View> views = new ArrayList<View>();
		Dialog d = topDialog();
		if (d != null) collect(d.getWindow().getDecorView(), views);
		for (View v : views) {
			String label = label(v);
			// Empty labels are left out; a field's text is bracketed to tell it from plain text.
			if (label != null && !label.isEmpty()) out.add(v instanceof EditText ? "[" + label + "]" : label);
		}
		return out;
	}

	private static String label(View v) {
		// EditText and buttons are TextViews too, so their text is the label.
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		if (v.getContentDescription() != null) return v.getContentDescription().toString();
		// A tag names a picture only when the view can be pressed.
		return v.getTag() != null && v.isClickable() ? "picture " + v.getTag() : null;
	}

	private static void collect(View v, List<View> out) {
		// A view that isn't visible hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		out.add(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	static void set(Class<?> c, String name, Object value) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			// Static fields only: the target is null.
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static Object get(Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching cleared.
			Thread.currentThread().interrupt();
		}
	}
}
