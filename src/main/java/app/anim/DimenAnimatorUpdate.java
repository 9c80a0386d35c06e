package app.anim;

import android.animation.ValueAnimator;

import app.ruler.RulerView;

/**
 * Kind 1 crossfades the ruler's scales: the animated value is the inch scale's alpha and the cm
 * scale takes the rest (0 shows cm, 1 inch).
 */
public final class DimenAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public DimenAnimatorUpdate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (kind == 1) {
            final RulerView ruler = (RulerView) target;
            final float value = (Float) animation.getAnimatedValue();
            ruler.inchRulerImage.setAlpha(value);
            ruler.cmRulerImage.setAlpha(1.0f - value);
        }
    }
}
