/*
 * Checks that MyLegacySurfaceView and its MyLegacyRenderer, built on a running App, give the same
 * engine call sequence as the main path, and that a touch reaches the engine as nativeInput.
 */
package com.cydevan.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import engine.EngineRecord;

@RunWith(RobolectricTestRunner.class)
public class LegacyPathTest {
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> null);

	@Before
	public void freshEngine() {
		EngineRecord.reset();
	}

	@Test
	public void legacyViewOnAppGivesTheSameEngineCalls() {
		ActivityController<App> controller = Robolectric.buildActivity(App.class).setup();
		App app = controller.get();
		// After this clear, the nativeConfig and nativeGetPossibleOrientations in the expected
		// list can only come from building the legacy view.
		EngineRecord.clear();
		MyLegacySurfaceView view = new MyLegacySurfaceView(app);
		MyLegacyRenderer renderer = view.m_renderer;
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 800, 480);
		renderer.onDrawFrame(gl);
		// The touch at (10, 20) is not passed on at once: it shows up as nativeInput(0, 10.0,
		// 20.0, 0) after the pause and the nativeResume, just before the next draw's nativeUpdate.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		view.onPause();
		renderer.onDrawFrame(gl);
		view.onResume();
		renderer.onDrawFrame(gl);
		// The draw after quit still records nativeUpdate, and the activity ends finishing.
		EngineRecord.quit = true;
		renderer.onDrawFrame(gl);

		assertEquals(Arrays.asList("nativeConfig(" + app.getFilesDir().getAbsolutePath() + ")",
				"nativeGetPossibleOrientations()", "nativeInit(800, 480)", "nativeResize(800, 480)",
				"nativeResume()", "nativeUpdate()", "nativePause()", "nativeResume()",
				"nativeInput(0, 10.0, 20.0, 0)", "nativeUpdate()",
				"nativeUpdate()"), EngineRecord.calls());
		assertTrue(app.isFinishing());
	}
}
