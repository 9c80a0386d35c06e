/*
 * Lets one parent view carry several touch delegates by handing each touch event to every delegate
 * in its list. Its own bounds are an empty rectangle, since onTouchEvent is overridden and never
 * uses them.
 */
package app.telvatra;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompoundTouchDelegate extends TouchDelegate {
    public static final Rect EMPTY_BOUNDS = new Rect();
    public final ArrayList delegates = new ArrayList();

    public CompoundTouchDelegate(View view) {
        super(EMPTY_BOUNDS, view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean result = false;
        float x = motionEvent.getX();
        float y = motionEvent.getY();

        for (Iterator iterator = delegates.iterator(); iterator.hasNext(); ) {
            TouchDelegate next = (TouchDelegate) iterator.next();
            // A delegate may move the event's location, so the original coordinates are restored
            // before each delegate sees the event.
            motionEvent.setLocation(x, y);
            boolean bool = next.onTouchEvent(motionEvent);
            if (bool || result) {
                result = true;
            }
        }

        return result;
    }
}
