/*
 * Hosts MyLegacyRenderer on an ES2 surface and routes touch and hover events to delegators that
 * queue them for the renderer. Touch uses a multi-touch delegator when one can be constructed, and
 * a single-touch one otherwise.
 */
package com.cydevan.fusion;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

public class MyLegacySurfaceView
extends GLSurfaceView
{
	public MyLegacyRenderer m_renderer;
	public InputDelegator m_inputDelegator;
	public HoverInputDelegator m_hoverDelegator;
	
	public MyLegacySurfaceView(Context context)
	{
		super(context);

		// Request an ES2 context
		setEGLContextClientVersion(2);
		
		setEGLConfigChooser(true);
		
		m_renderer = new MyLegacyRenderer(context);
		setRenderer(m_renderer);
		
		// Catching Throwable also covers errors raised while loading the multi-touch class, not
		// just exceptions from its constructor.
		try {
			m_inputDelegator = new MultiTouchInputDelegator(m_renderer);
		} catch(Throwable t) {
			m_inputDelegator = new SingleTouchInputDelegator(m_renderer);
		}

		Log.v("HOVER", "MyLegacySurfaceView() v");
	    m_hoverDelegator = new HoverInputDelegator(m_renderer);
        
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
