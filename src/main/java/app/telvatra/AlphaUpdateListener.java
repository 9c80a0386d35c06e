/*
 * Applies per-frame animation values in one of three ways, chosen by type: 0 sets a View's alpha,
 * 1 applies the value as a 0–255 alpha to both drawables of a PanelViews, and any other type
 * forwards an AnimationTarget's progress to its callback.
 */
package app.telvatra;

import android.animation.ValueAnimator;
import android.view.View;

import animation.AnimationTarget;
import panel.PanelViews;
import progress.ProgressCallback;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final Object target;

    public AlphaUpdateListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.type;
        Object obj = this.target;
        // target must be of the class its type expects, or the cast throws ClassCastException on
        // the first frame.
        switch (i) {
            case 0:
                ((View) obj).setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 1:
                // 1.0 maps to 255 and 0.5 maps to 127, because the cast truncates 127.5.
                int alphaValue = (int)(((Float)valueAnimator.getAnimatedValue()).floatValue() * 255.0f);
                PanelViews panelViews = (PanelViews)obj;
                panelViews.primaryDrawable.setAlpha(alphaValue);
                panelViews.secondaryDrawable.setAlpha(alphaValue);
                panelViews.container.invalidate();
                return;
            default:
                AnimationTarget animationTarget = (AnimationTarget) obj;
                ProgressCallback callback = animationTarget.progressCallback;
                if (callback != null) {
                    callback.onProgress(animationTarget.progressSource.getProgress());
                    return;
                }
                return;
        }
    }
}
