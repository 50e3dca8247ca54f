package com.cydevan.fusion;

import android.view.MotionEvent;

public class MultiTouchInputDelegator extends InputDelegator {

	public MultiTouchInputDelegator(MyRenderer renderer) {
		super(renderer);
	}

	public MultiTouchInputDelegator(MyLegacyRenderer renderer) {
		super(renderer);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int eventCode = action & MotionEvent.ACTION_MASK;
		// The index of the pointer that changed, taken from the action bits. For example, (0x0105
		// & 0xff00) >> 8 = 1.
		int actionIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

		for (int i = 0; i < event.getPointerCount(); ++i) {
			int pointerIndex = event.getPointerId(i);
			float x = event.getX(i);
			float y = event.getY(i);
			// Pointer down and up are folded into plain DOWN and UP. Because eventCode is
			// overwritten, the check below uses the folded value on every pass.
			if (eventCode == MotionEvent.ACTION_POINTER_DOWN) {
			  eventCode = MotionEvent.ACTION_DOWN;
			} else if (eventCode == MotionEvent.ACTION_POINTER_UP) {
			  eventCode = MotionEvent.ACTION_UP;
			}

			// In case of MOVE events we want to handle each pointer, otherwise only the one that was actually affected
			if (i != actionIndex && (eventCode == MotionEvent.ACTION_DOWN || eventCode == MotionEvent.ACTION_UP)) {
			  continue;
			}

            synchronized (getRendererQueue()) {
                getRendererQueue().add(new MyInputEvent(eventCode, x, y, pointerIndex));
            }


			try {Thread.sleep(1);} catch(InterruptedException e) {e.printStackTrace();}	// Sleep to ensure onDrawFrame gets time to read events 
		}
		return true;
	}
}
