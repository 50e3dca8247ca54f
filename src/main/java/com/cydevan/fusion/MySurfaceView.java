/*
 * An Android GLSurfaceView subclass that requests an ES2 context and installs MyRenderer. Where
 * the method exists, it asks the platform to keep the EGL context across pauses. Touch and hover
 * events go to delegators that queue them for the renderer. Its onPause and onResume run the
 * view's own handling first and then tell the renderer.
 */
package com.cydevan.fusion;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import java.lang.reflect.Method;

public class MySurfaceView extends android.opengl.GLSurfaceView {

	public MyRenderer m_renderer;
	
	public InputDelegator m_inputDelegator;
	public HoverInputDelegator m_hoverDelegator;
	
	public MySurfaceView(Context context)
	{
		super(context);

		// Request an ES2 context
		setEGLContextClientVersion(2);
		// With true, Android picks a config that has a depth buffer; like the client version, this
		// must be set before setRenderer.
		setEGLConfigChooser(true);
		
		
		m_renderer = new MyRenderer(context);

		// setPreserveEGLContextOnPause is only available on 3.0+, so look it up by reflection
		try {
			// Looked up at runtime so the class still loads where the method is absent; any
			// failure just leaves the default behaviour.
			Method method = android.opengl.GLSurfaceView.class.getMethod(
			    "setPreserveEGLContextOnPause", new Class[] {boolean.class});
			method.invoke(this, true);
		} catch(Throwable ex) {
			// All right, no setPreserve() for you buddy.
		}

		
		setRenderer(m_renderer);
		
		try {
			m_inputDelegator = new MultiTouchInputDelegator(m_renderer);
		} catch(Throwable t) {
			m_inputDelegator = new SingleTouchInputDelegator(m_renderer);
		}

		Log.v("HOVER", "MyLegacySurfaceView() v");
	    m_hoverDelegator = new HoverInputDelegator(m_renderer);
	    
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    // Pauses the native engine and marks the renderer paused; the renderer's onResume only
	    // clears that mark.
	    m_renderer.onPause();
	}

	@Override
	public void onResume() {
	    super.onResume();
	    m_renderer.onResume();
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return m_inputDelegator.onTouchEvent(event);
	}
	
	@Override
	public boolean onHoverEvent(MotionEvent event) {
		return m_hoverDelegator.onHoverEvent(event);
	}

}
