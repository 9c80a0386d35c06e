/*
 * A posted runnable that enlarges the touch targets of up to two buttons. It grows each non-null
 * button's hit rectangle by expandPx pixels on every side, wraps it in a TouchDelegate, adds that
 * to the shared CompoundTouchDelegate, and installs the compound delegate on parentView. It must
 * run after layout, because hit rectangles have no size before then.
 */
package app.telvatra;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;

public final class TouchAreaExpander implements Runnable {
    public final View view;
    public final int expandPx;
    public final CompoundTouchDelegate delegate;
    public final View button;
    public final View parentView;

    public TouchAreaExpander(View mainBtn, int dp, CompoundTouchDelegate del, ImageButton secBtn, View parent) {
        this.view = mainBtn;
        this.expandPx = dp;
        this.delegate = del;
        this.button = secBtn;
        this.parentView = parent;
    }

    /**
     * getHitRect returns parent coordinates, so the buttons should be direct children of
     * parentView. For example, (10, 10, 50, 50) grown by 8 becomes (2, 2, 58, 58).
     */
    public static Rect expandedHitRect(View candidate, int expansion) {
        Rect localRect = new Rect();
        candidate.getHitRect(localRect);
        localRect.top -= expansion;
        localRect.left -= expansion;
        localRect.right += expansion;
        localRect.bottom += expansion;
        return localRect;
    }

    @Override
    public void run() {
        int expansion = this.expandPx;
        CompoundTouchDelegate expandedTouchDelegate = this.delegate;

        View viewToExpand = this.view;
        if (viewToExpand != null) {
            Rect hitRect = expandedHitRect(viewToExpand, expansion);
            TouchDelegate touchDelegate = new TouchDelegate(hitRect, viewToExpand);
            // Each run appends to the list, so running twice leaves duplicate delegates.
            expandedTouchDelegate.delegates.add(touchDelegate);
        }

        View button = this.button;
        if (button != null) {
            Rect hitRect = expandedHitRect(button, expansion);
            TouchDelegate touchDelegate = new TouchDelegate(hitRect, button);
            expandedTouchDelegate.delegates.add(touchDelegate);
        }

        // isInstance is false only for a null parentView, which skips the install.
        if (View.class.isInstance(this.parentView)) {
            this.parentView.setTouchDelegate(expandedTouchDelegate);
        }
    }
}
