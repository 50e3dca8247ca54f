/*
 * Runs the game under Robolectric as a scripted session. It resets the engine record and the
 * bridge, launches App, and creates and sizes the GL surface on a proxy GL10. It then applies each
 * step from the steps system property in turn. After every step it drains the main looper and
 * prints the engine calls made since the last print, the latest notification, the bridge state,
 * and whether the game is running, paused or finished.
 */
package com.cydevan.fusion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.cydevan.fusion.QualatecModule.Bridge;

import engine.EngineRecord;

/**
 * Starts the game and plays its GL thread, then applies -Dsteps (separated by ';'): frame[:n],
 * size:WxH, touch:x,y, hover:x,y, key:code, url:URL, pause, resume, push:alert, open (the latest notification), quit (the engine
 * answers nativeUpdate false), and the engine's calls into the bridge with their dialogs (Bridge.step: qt:initialize,
 * qt:showTwMediaView,23, dialog:同意, pay:purchase,14010001,o1, paid:true, sim:46001 (before qt:initialize),
 * track:new, track:load,Flurry,k1,s1,true, track:event,level_start ...). Prints what reached the engine after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
	/**
	 * Count of engine calls already printed, so that each print shows only the new ones.
	 */
	private int m_printed;

	@Test
	public void run() throws Exception {
		// -Dtest runs this in every surefire execution; only the game's has its resources.
		if (!getClass().getResource("/com/android/tools/test_config.properties").getPath().contains("/programs/game/")) return;
		EngineRecord.reset();
		Bridge.reset();
		Bridge.startServer();
		ActivityController<App> controller = Robolectric.buildActivity(App.class).setup();
		App app = controller.get();
		MyRenderer renderer = app.m_view.m_renderer;
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> null);
		// The surface is created and sized before any step, so a first frame step draws into an
		// 800x480 surface.
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 800, 480);
		print("start, surface 800x480", app);

		// With steps unset, the split yields one empty step, which does nothing but is still
		// printed.
		for (String step : System.getProperty("steps", "").split(";")) {
			String name = step.trim().replaceAll(":.*", "");
			String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1).trim() : "";
			String[] xy = arg.split("[,x]");
			long now = SystemClock.uptimeMillis();
			switch (name) {
				case "frame":
					// frame draws one frame; frame:3 draws three.
					for (int i = arg.isEmpty() ? 1 : Integer.parseInt(arg); i > 0; i--) renderer.onDrawFrame(gl);
					break;
				case "size": renderer.onSurfaceChanged(gl, Integer.parseInt(xy[0]), Integer.parseInt(xy[1])); break;
				case "touch":
					// A tap: down, then up, at the same point and time.
					for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
						app.m_view.onTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
					}
					break;
				case "hover":
					app.m_view.onHoverEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
					break;
				case "key":
					app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(arg)));
					app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, Integer.parseInt(arg)));
					break;
				case "url": controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(arg))); break;
				case "pause": controller.pause(); break;
				case "resume": controller.resume(); break;
				case "push":
					// The receiver gets a GCM intent whose payload carries the alert; the service
					// it starts is then built, and its onHandleIntent is run directly on that same
					// intent.
					new GCMReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
							.putExtra("payload", "{\"gcm\":{\"alert\":\"" + arg + "\"}}"));
					Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
					Robolectric.buildService(GCMIntentService.class, started).create().get().onHandleIntent(started);
					break;
				case "open":
					List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
					// Replays the saved intent behind the latest notification's content intent as
					// a new intent to the activity; with no notification posted, get(-1) throws.
					controller.newIntent(shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent());
					break;
				case "quit": EngineRecord.quit = true; break;
				// When Bridge.step returns false, the step is printed as unknown.
				default: if (!name.isEmpty() && !Bridge.step(name, arg)) System.out.println("unknown step " + step);
			}
			// Runs what the step posted to the main thread before its results are printed.
			shadowOf(Looper.getMainLooper()).idle();
			print(step.trim(), app);
		}
	}

	private void print(String step, App app) {
		List<String> calls = EngineRecord.calls();
		System.out.println("> " + step);
		System.out.println("  engine: " + String.join(", ", calls.subList(m_printed, calls.size())));
		m_printed = calls.size();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		if (!posted.isEmpty()) {
			Notification latest = posted.get(posted.size() - 1);
			System.out.println("  notification: " + latest.extras.getString(Notification.EXTRA_TITLE)
					+ " / " + latest.extras.getString(Notification.EXTRA_TEXT));
		}
		Bridge.print();
		// Finished takes precedence over paused.
		System.out.println("  game: " + (app.isFinishing() ? "finished" : RemoteNotificationsClientWrapper.sm_paused ? "paused" : "running"));
	}
}
