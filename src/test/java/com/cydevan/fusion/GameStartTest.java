/*
 * Drives App's renderer callbacks by hand under Robolectric and checks the native calls
 * EngineRecord logged, in order: configure, initialize, resize, resume, update and pause. The GL10
 * handed to the renderer is a proxy, so only the Java-side control flow runs. Each test starts
 * from EngineRecord.reset(), since the record's static state would otherwise carry over from the
 * test before.
 */
package com.cydevan.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;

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
public class GameStartTest {
	/**
	 * A dynamic proxy whose handler returns null for every GL10 method, giving the renderer a GL
	 * object without an OpenGL context.
	 */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> null);

	@Before
	public void freshEngine() {
		// EngineRecord's fields are static, so without this reset one test's calls and flags would
		// show up in the next.
		EngineRecord.reset();
	}

	@Test
	public void startRunsTheEngineUntilItAsksToQuit() {
		// The log is not cleared after setup, so it also holds the nativeConfig and
		// nativeGetPossibleOrientations calls made while the activity is set up.
		ActivityController<App> controller = Robolectric.buildActivity(App.class).setup();
		App app = controller.get();
		MyRenderer renderer = app.m_view.m_renderer;
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 800, 480);
		// The first draw adds nativeResume then nativeUpdate after the init and resize, and the
		// second draw adds only nativeUpdate.
		renderer.onDrawFrame(gl);
		renderer.onDrawFrame(gl);
		// Pausing records nativePause, and the draw while paused records nothing; after resume the
		// next draw records nativeResume and then nativeUpdate.
		controller.pause();
		renderer.onDrawFrame(gl);
		controller.resume();
		renderer.onDrawFrame(gl);
		// The draw after quit is raised still records its nativeUpdate, the draw after that
		// records nothing, and the activity is left finishing.
		EngineRecord.quit = true;
		renderer.onDrawFrame(gl);
		renderer.onDrawFrame(gl);

		assertSame(app, Globals.getActivity());
		assertEquals(Arrays.asList("nativeConfig(" + app.getFilesDir().getAbsolutePath() + ")",
				"nativeGetPossibleOrientations()", "nativeInit(800, 480)", "nativeResize(800, 480)",
				"nativeResume()", "nativeUpdate()", "nativeUpdate()", "nativePause()",
				"nativeResume()", "nativeUpdate()", "nativeUpdate()"), EngineRecord.calls());
		assertTrue(app.isFinishing());
	}

	@Test
	public void orientationMaskBitsAllowPortraitOrLandscape() {
		// 8: landscape only; a square surface counts as portrait
		EngineRecord.orientations = 8;
		MyRenderer renderer = Robolectric.buildActivity(App.class).setup().get().m_view.m_renderer;
		// Cleared after setup so that only the surface and draw calls below are compared.
		EngineRecord.clear();
		// Trace with mask 8: the square 480x480 surface and its draw give nothing; 800x480 gives
		// nativeInit and nativeResize, and its draw gives resume and update; 480x800 then ends in
		// nativePause, not another update.
		renderer.onSurfaceChanged(gl, 480, 480);
		renderer.onDrawFrame(gl);
		renderer.onSurfaceChanged(gl, 800, 480);
		renderer.onDrawFrame(gl);
		renderer.onSurfaceChanged(gl, 480, 800);
		renderer.onDrawFrame(gl);
		assertEquals(Arrays.asList("nativeInit(800, 480)", "nativeResize(800, 480)", "nativeResume()",
				"nativeUpdate()", "nativePause()"), EngineRecord.calls());

		// 4: portrait only
		EngineRecord.orientations = 4;
		renderer = Robolectric.buildActivity(App.class).setup().get().m_view.m_renderer;
		EngineRecord.clear();
		// With mask 4 the landscape 800x480 surface is ignored and the square one initializes the
		// engine, with no draw needed for init and resize.
		renderer.onSurfaceChanged(gl, 800, 480);
		renderer.onSurfaceChanged(gl, 480, 480);
		assertEquals(Arrays.asList("nativeInit(480, 480)", "nativeResize(480, 480)"), EngineRecord.calls());
	}

	@Test
	public void rendersOnlyWhenInitializedResumedAndUnlocked() {
		ActivityController<App> controller = Robolectric.buildActivity(App.class).setup();
		MyRenderer renderer = controller.get().m_view.m_renderer;
		KeyguardManager keyguard = (KeyguardManager) controller.get().getSystemService(Context.KEYGUARD_SERVICE);
		EngineRecord.clear();
		// A draw before any surface size is known makes no engine call at all.
		renderer.onDrawFrame(gl);
		assertEquals(Arrays.asList(), EngineRecord.calls());

		renderer.onSurfaceChanged(gl, 800, 480);
		// Restricted input mode is how the keyguard shadow reports a locked screen; the draw while
		// locked records nothing, and the unlocked draw records resume and update.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		renderer.onDrawFrame(gl);
		shadowOf(keyguard).setinRestrictedInputMode(false);
		renderer.onDrawFrame(gl);
		controller.pause();
		renderer.onDrawFrame(gl);
		assertEquals(Arrays.asList("nativeInit(800, 480)", "nativeResize(800, 480)", "nativeResume()",
				"nativeUpdate()", "nativePause()"), EngineRecord.calls());
		// Pausing alone does not finish the activity; only the engine's quit does.
		assertFalse(controller.get().isFinishing());
	}
}
