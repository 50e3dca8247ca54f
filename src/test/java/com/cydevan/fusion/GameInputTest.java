/*
 * Robolectric tests of how the App activity hands input and launch URLs to the engine. Events
 * arriving on the view or the activity are queued, and they reach the engine in arrival order only
 * when the renderer draws its next frame, which ends with nativeUpdate. EngineRecord captures the
 * engine calls as strings. Each test starts from a running game whose first frame has already been
 * drawn and recorded.
 */
package com.cydevan.fusion;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import engine.EngineRecord;

@RunWith(RobolectricTestRunner.class)
public class GameInputTest {
	/**
	 * Proxy GL10 whose every method returns null, so the renderer runs without a real GL context.
	 */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> null);
	private ActivityController<App> controller;
	private App app;
	private List<String> firstFrame;

	@Before
	public void runningGame() {
		EngineRecord.reset();
		controller = Robolectric.buildActivity(App.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://level.example/1-1"))).setup();
		app = controller.get();
		app.m_view.m_renderer.onSurfaceChanged(gl, 800, 480);
		// Cleared after the surface change so that firstFrame holds only the first frame's calls,
		// and cleared again after it so that each test sees only its own calls.
		EngineRecord.clear();
		app.m_view.m_renderer.onDrawFrame(gl);
		firstFrame = EngineRecord.calls();
		EngineRecord.clear();
	}

	// Pointers: {id, x, y}
	private static MotionEvent touch(int action, float[]... pointers) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers.length];
		for (int i = 0; i < pointers.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = (int) pointers[i][0];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = pointers[i][1];
			coords[i].y = pointers[i][2];
		}
		// Down and event times are 0, there is no meta state or button, precision is 1, and
		// device, edge flags, source and flags are all 0.
		return MotionEvent.obtain(0, 0, action, pointers.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void inputReachesTheEngineOnTheNextFrame() {
		app.m_view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[] {0, 10, 20}));
		app.m_view.onHoverEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 30, 40, 0));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 60, 0);
		stick.setSource(InputDevice.SOURCE_JOYSTICK);
		app.dispatchGenericMotionEvent(stick);
		// Nothing reaches the engine before a frame is drawn.
		assertEquals(Arrays.asList(), EngineRecord.calls());

		app.m_view.m_renderer.onDrawFrame(gl);
		List<String> expected = new ArrayList<String>(Arrays.asList("nativeInput(0, 10.0, 20.0, 0)",
				"nativeInput(7, 30.0, 40.0, 0)", "nativeKeyInput(29, 0, 97, -1)",
				"nativeInputAxis(0, 50.0, 0)", "nativeInputAxis(1, 60.0, 0)"));
		// A joystick move reports axes 0 and 1 from the event's x and y, then these six axes,
		// which the event leaves at 0.0.
		for (int axis : new int[] {11, 14, 15, 16, 17, 18}) {
			expected.add("nativeInputAxis(" + axis + ", 0.0, 0)");
		}
		expected.add("nativeUpdate()");
		assertEquals(expected, EngineRecord.calls());
	}

	@Test
	public void touchesMapToTheChangedPointerOrEveryPointerOnMove() {
		MultiTouchInputDelegator multi = new MultiTouchInputDelegator(app.m_view.m_renderer);
		float[] first = {3, 10, 20}, second = {5, 30, 40};
		// With action index 1, the multi delegator sends only that pointer (id 5) as action 0. A
		// move sends every pointer as action 2, and a pointer-up with index 0 sends id 3 as action
		// 1.
		multi.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), first, second));
		multi.onTouchEvent(touch(MotionEvent.ACTION_MOVE, first, second));
		multi.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, first, second));
		// The single delegator instead masks off the index and sends action 5 with the first
		// pointer's coordinates and id 0.
		new SingleTouchInputDelegator(app.m_view.m_renderer).onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), first, second));
		// Only hover actions are sent through onHoverEvent
		app.m_view.onHoverEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 2, 0));
		app.m_view.onHoverEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_EXIT, 1, 2, 0));
		app.m_view.m_renderer.onDrawFrame(gl);
		assertEquals(Arrays.asList("nativeInput(0, 30.0, 40.0, 5)", "nativeInput(2, 10.0, 20.0, 3)",
				"nativeInput(2, 30.0, 40.0, 5)", "nativeInput(1, 10.0, 20.0, 3)",
				"nativeInput(5, 10.0, 20.0, 0)", "nativeInput(10, 1.0, 2.0, 0)", "nativeUpdate()"), EngineRecord.calls());
	}

	@Test
	public void enterAndDeleteReachTheEngineAsNewlineAndBackspace() {
		// Enter goes to the engine as keycode 66 with character 10; Delete, sent on key up (action
		// 1), goes as keycode 67 with character 8.
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		app.m_view.m_renderer.onDrawFrame(gl);
		assertEquals(Arrays.asList("nativeKeyInput(66, 0, 10, -1)", "nativeKeyInput(67, 1, 8, -1)", "nativeUpdate()"),
				EngineRecord.calls());
	}

	@Test
	public void urlsOfLaunchAndNewIntentsLoadUnlessFromHistory() {
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://level.example/2-1")));
		// This intent is flagged as launched from history, so its URL is not loaded; only 2-1
		// reaches the next frame.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://level.example/3-1"))
				.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
		app.m_view.m_renderer.onDrawFrame(gl);
		// The launch URL from the setup intent was loaded in the first frame, right after
		// nativeResume.
		assertEquals(Arrays.asList("nativeResume()", "nativeLoadFromUrl(http://level.example/1-1)", "nativeUpdate()"), firstFrame);
		assertEquals(Arrays.asList("nativeLoadFromUrl(http://level.example/2-1)", "nativeUpdate()"), EngineRecord.calls());
	}
}
