package com.cydevan.fusion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The game's activity: loads the engine, shows its surface and passes lifecycle events to the
 * activity listeners, and keys and joystick axes to the renderer.
 */
public class App extends Activity {

	// Joystick axes sent to native code, by their Android axis ids.
	private static final int[] JOYSTICK_AXES = {
		MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ,
		MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y, MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_RTRIGGER
	};

	/**
	 * Created in onCreate. Every lifecycle and input method below uses it without a null check.
	 */
	public MySurfaceView m_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so code that reads Globals.getActivity during setup finds this activity.
		Globals.setActivity(this);
		// The renderer calls native code in its constructor, so the library is loaded first.
		System.loadLibrary(Globals.getLibraryName());
		// Registers its listener before onNewIntent below, so a payload in the launch intent
		// reaches it.
		RemoteNotificationsClientWrapper.start();

		m_view = new MySurfaceView(this);
		setContentView(m_view);

		// The launch intent may carry a URL too.
		onNewIntent(getIntent());
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_view.onPause();
		for (IActivityListener listener : Globals.getActivityListeners()) {
			listener.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_view.onResume();
		for (IActivityListener listener : Globals.getActivityListeners()) {
			listener.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		for (IActivityListener listener : Globals.getActivityListeners()) {
			listener.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Afterwards getIntent returns this newest intent instead of the launch one.
		setIntent(intent);
		for (IActivityListener listener : Globals.getActivityListeners()) {
			listener.onNewIntent(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (IActivityListener listener : Globals.getActivityListeners()) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		m_view.m_renderer.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return queueKey(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return queueKey(event);
	}

	// Every key goes to native code, which decides what Back and the other keys do.
	private boolean queueKey(KeyEvent event) {
		// The queue is shared with the renderer's thread, so it is only touched under its own
		// lock.
		synchronized (m_view.m_renderer.m_queue) {
			m_view.m_renderer.m_queue.add(new MyInputEvent(event.getAction(), event.getKeyCode(),
					event.getUnicodeChar(), event.getDeviceId()));
		}
		// Returning true stops the system's default handling, such as Back finishing the activity.
		return true;
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// Only joystick moves are queued. Other motion goes to the default handling.
		if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) == 0
				|| event.getActionMasked() != MotionEvent.ACTION_MOVE) {
			return super.onGenericMotionEvent(event);
		}
		synchronized (m_view.m_renderer.m_queue) {
			// Every axis is sent on each move, changed or not, so one event adds eight entries.
			for (int axis : JOYSTICK_AXES) {
				m_view.m_renderer.m_queue.add(new MyInputEvent(axis, event.getAxisValue(axis), event.getDeviceId()));
			}
		}
		return true;
	}
}
