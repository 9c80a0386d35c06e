package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.ruler.MarkerController;

/**
 * Hides a view at the end of an animation. Kind 1: the target View itself is gone at the end of
 * its fade-out (DeviceUtils.fadeVisibility). Kind 2: the target MarkerController's reveal circle
 * turns invisible once it has shrunk.
 */
public class ViewAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public ViewAnimatorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.kind == 2) {
            ((MarkerController) this.target).reveal.setVisibility(View.INVISIBLE);
        } else {
            ((View) this.target).setVisibility(View.GONE);
        }
    }
}
