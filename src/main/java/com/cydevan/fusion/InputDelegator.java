/*
 * Holds exactly one of two renderer kinds and gives subclasses the input event queue of whichever
 * one it was built with. Subclasses override onTouchEvent to handle touches and can reach the
 * queue through getRendererQueue.
 */
package com.cydevan.fusion;

import android.view.MotionEvent;

import java.util.ArrayList;

///////////////////////////////////////////////////////////////////////////////
// InputDelegator base class
///////////////////////////////////////////////////////////////////////////////
public class InputDelegator
{
    public InputDelegator(MyRenderer renderer)
    {
        m_renderer = renderer;
        // The unused field stays null, and getRendererQueue relies on that null to choose the
        // legacy renderer.
        m_legacyRenderer = null;
    }
    public InputDelegator(MyLegacyRenderer renderer)
    {
        m_renderer = null;
        m_legacyRenderer = renderer;
    }

    // The base class consumes no touch events
	public boolean onTouchEvent(final MotionEvent event)
    { 
        return false;
    }

	protected ArrayList<MyInputEvent> getRendererQueue()
	{
		// A null constructor argument leaves both fields null, so the renderer passed in must be
		// non-null.
		return (m_renderer != null) ? m_renderer.m_queue : m_legacyRenderer.m_queue;
	}

    // Private data
	private MyRenderer m_renderer;
	private MyLegacyRenderer m_legacyRenderer;
}
