/*
 * Finishes a switch between the cm and inch ruler images when an animation ends: mode 0 hides the
 * cm image and shows the inch one, and any other mode does the reverse.
 */
package app.ruler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {

    public final RulerView ruler;
    public final int mode;

    public VisibilityAnimatorListener(RulerView ruler, int mode) {
        super();
        this.mode = mode;
        this.ruler = ruler;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
                RulerView ruler = this.ruler;
                ruler.cmRulerImage.setVisibility(View.INVISIBLE);
                // Alpha is reset to 1 so the hidden image is fully opaque when it is next shown.
                ruler.cmRulerImage.setAlpha(1.0F);
                ruler.inchRulerImage.setVisibility(View.VISIBLE);
                super.onAnimationEnd(animator);
                break;
            default:
                RulerView rulerView = this.ruler;
                rulerView.inchRulerImage.setVisibility(View.INVISIBLE);
                rulerView.inchRulerImage.setAlpha(1.0F);
                rulerView.cmRulerImage.setVisibility(View.VISIBLE);
                super.onAnimationEnd(animator);
        }
    }
}
