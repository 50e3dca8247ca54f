package com.cydevan.fusion;

import android.view.MotionEvent;

public class HoverInputDelegator extends InputDelegator {
	private static final String TAG = "fusion.HoverInputDelegator";
	private static final boolean ENABLE_LOGGING = false;

	public HoverInputDelegator(MyRenderer renderer) {
		super(renderer);
	}

	public HoverInputDelegator(MyLegacyRenderer renderer) {
		super(renderer);
	}

	/**
	 * Hover events are always reported as consumed, including non-hover actions that are not
	 * queued.
	 */
	public boolean onHoverEvent(MotionEvent event) {
		int action = event.getAction();
		int eventCode = action & MotionEvent.ACTION_MASK;

    // Only send hover events
	  if (eventCode == MotionEvent.ACTION_HOVER_ENTER ||
        eventCode == MotionEvent.ACTION_HOVER_MOVE ||
        eventCode == MotionEvent.ACTION_HOVER_EXIT) {

	    float x = event.getX();
	    float y = event.getY();

      // The renderer queue is shared with the render thread, so adds are made while holding its
      // lock.
      synchronized (getRendererQueue()) {
	 	    getRendererQueue().add(new MyInputEvent(eventCode, x, y));
      }


			try {
        // The 1 ms pause after each event gives onDrawFrame a chance to drain the queue.
        Thread.sleep(1);   // Sleep to ensure onDrawFrame gets time to read events.
      } catch(InterruptedException e) {e.printStackTrace();}
    }

    // TODO: If we are running in GLSurfaceView::RENDERMODE_WHEN_DIRTY mode
	  // then we should always request a re-render here.

    // TODO: This currently doesn't take into account the offset of the Activity if we
    // switch to Immersive Mode.
		return true;
	}
}
