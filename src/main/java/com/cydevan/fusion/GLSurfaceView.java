package com.cydevan.fusion;

import android.content.Context;

/**
 * android.opengl.GLSurfaceView whose renderer also hears of pause, resume and window focus.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView {

	public interface Renderer extends android.opengl.GLSurfaceView.Renderer {
		void onWindowFocusChanged(boolean hasFocus);
		void onPause();
		void onResume();
		// Android reports no lost context to its renderers, so nothing here calls this.
		void onContextLost();
	}

	/**
	 * setRenderer must run before the view is paused, resumed or gets focus, since this is used
	 * without a null check.
	 */
	private Renderer m_renderer;

	public GLSurfaceView(Context context) {
		super(context);
	}

	public void setRenderer(Renderer renderer) {
		// Kept here because the base class holds only the base interface.
		m_renderer = renderer;
		super.setRenderer(renderer);
	}

	@Override
	public void onPause() {
		super.onPause();
		m_renderer.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		m_renderer.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		m_renderer.onWindowFocusChanged(hasFocus);
	}
}
