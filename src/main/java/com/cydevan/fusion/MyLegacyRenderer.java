/*
 * Drives a native engine from the GL render thread. The constructor configures the native side and
 * reads which screen orientations it supports. onSurfaceChanged initializes or resizes it, and
 * onDrawFrame resumes it, feeds it queued input and steps it once per frame. Input arrives from
 * other threads through m_queue, which producers and handleEvents both lock on. The pause, resume,
 * focus and context-loss callbacks only flip flags or pause the native side. Because onDrawFrame
 * re-checks those flags through shouldRender every frame, rendering restarts on the first frame
 * where conditions allow it, and a false result from nativeUpdate finishes the activity.
 */
package com.cydevan.fusion;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class MyLegacyRenderer implements GLSurfaceView.Renderer {

	private static final boolean ENABLE_LOGGING = false;
	public boolean m_exitRequested = false;
	public boolean m_initialized = false;
	/**
	 * Shared with input producers on other threads; every access must hold the lock on this list
	 * object itself, as handleEvents does.
	 */
	public ArrayList<MyInputEvent> m_queue = new ArrayList<MyInputEvent>();
	private boolean m_paused = false;
	/**
	 * True from a nativeResume until the next nativePause, so each call is sent only once per
	 * transition.
	 */
	private boolean m_nativeRunning = false;
	private boolean m_hasFocus = true;
	private boolean m_waitForFocus = false;

	// Orientation state, used by onSurfaceChanged and shouldRender.
	private boolean m_isLandscape = false;
	private boolean m_allowLandscape = false;
	private boolean m_allowPortrait = false;
	/**
	 * True if onWindowFocusChanged has been called at least once. Used to
	 * determine whether onResume will singal focus event or wait for onWindowFocusChanged.
	 */
	private boolean m_receivesFocusEvents = false;

	public App m_app;
	
	private final KeyguardManager m_keyguardManager;

	/**
	 * Determine if app should be rendering.
	 * Returns true if we're:
	 * - initialized
	 * - not paused
	 * - not in keyguard mode
	 * - supports current orientation
	 */
	private boolean shouldRender() {
		// Queried on every call, so a lock screen appearing or going away takes effect on the next
		// frame without needing any callback.
		boolean locked = m_keyguardManager.inKeyguardRestrictedInputMode();
		boolean rightOrientation = (!m_isLandscape && m_allowPortrait)
		    || (m_isLandscape && m_allowLandscape);
		boolean isInitialized = m_initialized;

		return isInitialized && !m_paused && rightOrientation && !locked;
	}

	public MyLegacyRenderer(Context context) {

		// The context must be an App instance, otherwise this cast throws.
		m_app = (App) context;
		m_keyguardManager = (KeyguardManager) m_app.getSystemService(Context.KEYGUARD_SERVICE);

		final MyLegacyRenderer renderer = this;
		Globals.registerActivityListener(new IActivityListener() {

			public void onActivityResult(int requestCode, int resultCode, Intent data) {
			}
			@Override
			public void onNewIntent(final Intent intent) {
				// Intents arrive on the UI thread; posting the work keeps nativeLoadFromUrl on the
				// GL thread with the other native calls.
				Globals.runOnGLThread(new Runnable() {
					@Override
					public void run() { renderer.onNewIntent(intent); }
				});
			}
			@Override
			public void onResume() {}
			@Override
			public void onPause() {}
			@Override
			public void onDestroy() {}
			
		});

		// Runs before any other native call this class makes, passing the app's private files
		// directory path.
		nativeConfig(m_app.getFilesDir().getAbsolutePath());
		
		// Bits 1 and 4: portrait orientations, bits 2 and 8: landscape orientations
		int orientations = nativeGetPossibleOrientations();
		// Example: a mask of 5 (1|4) allows portrait only, 10 (2|8) allows landscape only and 15
		// allows both; with 0 neither flag is set, so shouldRender never returns true.
		if ((orientations & 1) != 0 ||
		    (orientations & 4) != 0)
		{
			m_allowPortrait = true;
		}
		if ((orientations & 2) != 0 ||
		    (orientations & 8) != 0)
		{
			m_allowLandscape = true;
		}

	}

	public void onNewIntent(final Intent intent) {
		// Relaunches from the recent-apps list carry the history flag and are skipped, so an old
		// URL is not loaded again.
		if (!isHistoryIntent(intent)) {
			Uri data = intent.getData();
			if (data != null) {
				nativeLoadFromUrl(data.toString());
			}
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}
	
	/**
	 * Called on GUI thread
	 * @param hasFocus
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		m_hasFocus = hasFocus;
		m_receivesFocusEvents = true;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// A square surface counts as portrait. Example: 1280x720 is landscape, and if only
		// portrait is allowed the native side is paused and nothing is initialized.
		m_isLandscape = width > height;
		
		boolean rightOrientation = (m_isLandscape && m_allowLandscape)
		    || (!m_isLandscape && m_allowPortrait);
		if (!rightOrientation) {
			if (m_nativeRunning) {
				nativePause();
				m_nativeRunning = false;
			}
			return;
		}

		{
			// Once an exit has been requested, the native side is never initialized again.
			if (!m_exitRequested) {
				if (!m_initialized) {
					nativeInit(width, height);
					m_initialized = true;
				} else {
					nativeResize(width, height);
				}
			}
			
			// Runs regardless of m_exitRequested, so an already initialized native side still
			// receives every new size.
			if (m_initialized) {
				nativeResize(width, height);
			}
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Resuming here rather than in onResume means every shouldRender condition, including
		// orientation and the lock screen, holds before the native side starts.
		if (!m_nativeRunning) {
			if (shouldRender()) {
				// We are back in focus, start GameThread
				m_nativeRunning = true;
				nativeResume();
			}
		}

		if (!shouldRender()) {
			// Clear screen and return if not rendering
			if (gl instanceof GL11) {
				GL11 gl11 = (GL11) gl;
				float[] clearColor = new float[4];
				// Saves the current clear color so that clearing to black does not change the
				// color the native side set.
				gl11.glGetFloatv(GL11.GL_COLOR_CLEAR_VALUE, clearColor, 0);
				gl11.glClearColor(0, 0, 0, 1);
				gl11.glClear(GL11.GL_COLOR_BUFFER_BIT);
				gl11.glClearColor(clearColor[0], clearColor[1], clearColor[2], 1);
			} else {
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT);	
			}
			return;
		}
		
		// Rendering (should be) enabled

		if (m_initialized && !m_exitRequested) {


			// Input is delivered before the update, so the native step sees this frame's events.
			handleEvents();

			boolean nativeResult = nativeUpdate();

			// Setting the flag stops later frames from updating and stops onSurfaceChanged from
			// re-initializing while the activity finishes.
			if (!nativeResult) {
				m_exitRequested = true;
				m_app.finish();
			}
		}

	}

	public void handleEvents() {
		synchronized (m_queue) {
			// Events with a class outside 0 to 3 are ignored, and the queue is cleared either way.
			for (int i = 0; i < m_queue.size(); i++) {
			    MyInputEvent inputEvent = m_queue.get(i);
				
				if (inputEvent.m_eventClass == 0) {
					// Convert newlines and backspaces to the correct Unicode characters
					int unicodeChar = inputEvent.m_unicodeChar;
					if (inputEvent.m_keyCode == android.view.KeyEvent.KEYCODE_ENTER) {
						unicodeChar = 10;
					} else if (inputEvent.m_keyCode == android.view.KeyEvent.KEYCODE_DEL) {
						unicodeChar = 8;
					}
					
					nativeKeyInput(inputEvent.m_keyCode, inputEvent.m_event, unicodeChar, inputEvent.m_index);
				} else if (inputEvent.m_eventClass == 1) {
					nativeInput(inputEvent.m_event, inputEvent.m_x, inputEvent.m_y, inputEvent.m_index);
				} else if (inputEvent.m_eventClass == 2) {
					nativeInputAxis(inputEvent.m_axis, inputEvent.m_value, inputEvent.m_index);
				} else if (inputEvent.m_eventClass == 3) {
					// Class 3 carries coordinates like class 1, but is always reported with index
					// 0.
					nativeInput(inputEvent.m_event, inputEvent.m_x, inputEvent.m_y, 0);
				}
			}
			m_queue.clear();
		}
		
		// Called after the queue lock is released, so whatever it does cannot hold up producers
		// adding input.
		Globals.runGLThreadRunnables();
	}

	/**
	 * Activity is paused, stop game loop
	 */
	@Override
	public void onPause() {
		// Clearing m_nativeRunning makes onDrawFrame send nativeResume once rendering is allowed
		// again.
		nativePause();
		m_nativeRunning = false;

		m_paused = true;
	}

	/**
	 * Activity resumes, set to allow rendering to continue if we are in correct orientation
	 */
	@Override
	public void onResume() {
		// Only clears the pause flag; the native side resumes on the next frame where shouldRender
		// holds.
		m_paused = false;
		if (m_receivesFocusEvents) m_waitForFocus = true;
	}

	@Override
	public void onContextLost() {
		// Cleared first, so shouldRender fails and no later frame calls into the deinitialized
		// native side.
		m_initialized = false;
		nativeDeinit();
		m_app.finish();
	}

	private static boolean isHistoryIntent(Intent intent) {
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0)
			return true;
		return false;
	}

	public native void nativeConfig(String filesDirName);
	public native void nativeInit(int width, int height);
	public native boolean nativeUpdate();
	public native boolean nativeResize(int width, int height);

	public native void nativeResume();
	public native void nativePause();
	public native void nativeDeinit();

	public native void nativeInput(int event, float x, float y, int index);
	public native void nativeInputAxis(int axis, float value, int index);
	public native void nativeKeyInput(int code, int event, int unicodeChar, int index);
	public native void nativeLoadFromUrl(String url);
	public native int nativeGetPossibleOrientations();
};
