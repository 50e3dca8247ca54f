/*
 * Turns each touch event into one queued MyInputEvent holding the masked action and the first
 * pointer's position, always with index 0. Either renderer type accepts this delegator, and that
 * renderer's handleEvents later drains what it queues.
 */
package com.cydevan.fusion;

import android.view.MotionEvent;

//Single touch
public class SingleTouchInputDelegator extends InputDelegator
{
        public SingleTouchInputDelegator(MyRenderer r)
        {
                super(r);
        }

        public SingleTouchInputDelegator(MyLegacyRenderer  r)
        {
                super(r);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
                        int unmaskedAction = event.getAction();
                        // Masking strips the pointer index bits. Example: a second finger going
                        // down gives 0x105, which masks to ACTION_POINTER_DOWN (5).
                        int action = unmaskedAction & MotionEvent.ACTION_MASK;

                        float x = event.getX();
                        float y = event.getY();

                        int index = 0;

                        // This is the same lock handleEvents holds while draining, so adding an
                        // event never interleaves with a drain.
                        synchronized (getRendererQueue())
                        {
                                getRendererQueue().add(new MyInputEvent(action, x, y, index));
                        }
                        // Brief pause after queueing each event
                        try
                        {
                                // Blocks the calling thread for about a millisecond per event; an
                                // interrupt only prints a stack trace.
                                Thread.sleep(1);
                        }
                        catch(InterruptedException e)
                        {
                                e.printStackTrace();
                        }

                        // Returning true consumes the gesture, so later move and up events keep
                        // arriving here.
                        return true;
                
        }
}
