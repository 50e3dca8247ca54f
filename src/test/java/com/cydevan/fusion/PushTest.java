/*
 * Sends GCM messages through GCMReceiver and GCMIntentService and checks where each one ends up: a
 * notification while the game is paused, or an announceRemoteMessage engine call while it runs or
 * when a notification is opened. The push helper calls the receiver directly, takes the service
 * intent it started from the application shadow and runs onHandleIntent on a Robolectric-built
 * service. Notifications are read back from the NotificationManager shadow, and engine calls from
 * EngineRecord.
 */
package com.cydevan.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import engine.EngineRecord;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> null);
	private final Application context = RuntimeEnvironment.getApplication();

	@Before
	public void freshEngine() {
		EngineRecord.reset();
	}

	// A GCM message as the system sends it to the manifest's receiver, which starts the service
	private void push(String payload) {
		new GCMReceiver().onReceive(context, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", payload));
		// The intent the receiver started is used twice: to build the service and as the argument
		// to onHandleIntent, so the message is handled on the test thread.
		Intent started = shadowOf(context).getNextStartedService();
		Robolectric.buildService(GCMIntentService.class, started).create().get().onHandleIntent(started);
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void messageIsANotificationWhilePausedAndGoesToTheEngineWhileRunning() {
		ActivityController<App> controller = Robolectric.buildActivity(App.class).setup();
		MyRenderer renderer = controller.get().m_view.m_renderer;
		renderer.onSurfaceChanged(gl, 800, 480);
		// Paused before the push so that the message becomes a notification and does not go to the
		// engine.
		controller.pause();
		String payload = "{\"gcm\":{\"alert\":\"New levels\",\"title\":\"Levels\"}}";
		push(payload);
		Notification notification = notifications().get(0);
		assertEquals("Levels", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("New levels", notification.extras.getString(Notification.EXTRA_TEXT));

		// Opening it hands the payload to the engine; a message while running goes there too
		controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
		controller.resume();
		push("{\"gcm\":{\"alert\":\"Hello\"}}");
		// Cleared after both pushes so that only the draw's calls are compared; both announcements
		// are delivered then.
		EngineRecord.clear();
		renderer.onDrawFrame(gl);
		assertEquals(Arrays.asList("nativeResume()", "announceRemoteMessage(" + payload + ")",
				"announceRemoteMessage({\"gcm\":{\"alert\":\"Hello\"}})", "nativeUpdate()"), EngineRecord.calls());
		// The message pushed while running adds no notification.
		assertEquals(1, notifications().size());
	}

	@Test
	public void untitledMessageTakesTheAppNameAndOnlyAlertsPost() {
		// Trace: a title with no alert and a non-JSON payload post nothing, the alert pushed while
		// disabled is dropped, and only "Hi" posts, titled with the app name since it has no
		// title.
		push("{\"gcm\":{\"title\":\"Levels\"}}");
		push("not json");
		GCMIntentService.setEnabled(false);
		push("{\"gcm\":{\"alert\":\"Dropped\"}}");
		GCMIntentService.setEnabled(true);
		push("{\"gcm\":{\"alert\":\"Hi\"}}");
		assertEquals(1, notifications().size());
		assertEquals(context.getString(com.cydevan.angrybirds.cn4399.R.string.app_name),
				notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
		// No App activity is running here, so none of these messages reach the engine.
		assertTrue(EngineRecord.calls().isEmpty());
	}
}
