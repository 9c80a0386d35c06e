/*
 * Drives the count-change animations of a CounterView, with kind selecting the stage. Kind 0 ends
 * the main animation. If counterValue has reached maxValue, it fades and scales the goal container
 * in and pops the text. Otherwise it fades a visible container out and slides the refreshed text
 * up into place. Kinds 1 to 4 end those follow-up stages, either hiding the container or starting
 * the settle step of the pop. The start and end of kind 0 bracket animationRunning, which
 * CounterButtonListener reads.
 */
package counter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.view.animation.PathInterpolator;

import app.interpolator.CubicBezierInterpolator;

public final class CounterAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final CounterView counter;

    public CounterAnimatorListener(CounterView _this, int i) {
        this.kind = i;
        this.counter = _this;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                CounterView counterView = this.counter;
                // Only an exact match with the goal triggers the celebration. With maxValue 10, a
                // count of 10 takes this branch, and 9 or 11 takes the other.
                if (counterView.counterValue == counterView.maxValue) {
                    Log.i("Tools.CounterView", "setMaxGoalAnimation: ");
                    // The container starts invisible at 80% scale and grows to 110% in 50 ms; kind
                    // 3 then brings it back to 100%.
                    counterView.counterContainer.setAlpha(0.0f);
                    counterView.counterContainer.setVisibility(0);
                    counterView.counterContainer.setScaleX(0.8f);
                    counterView.counterContainer.setScaleY(0.8f);
                    counterView.counterContainer.animate().setDuration(50).setInterpolator(new CubicBezierInterpolator(3)).alpha(1.0f).scaleX(1.1f).scaleY(1.1f).setListener(new CounterAnimatorListener(counterView, 3)).start();
                    // The text is returned to its resting offset and refreshed with the new value,
                    // then scaled up from zero in the same 50 ms.
                    counterView.counterText.setTranslationY(0.0f);
                    counterView.counterText.removeCallbacks((Runnable) null);
                    counterView.updateCounterText();
                    counterView.counterText.setScaleX(0.0f);
                    counterView.counterText.setScaleY(0.0f);
                    counterView.counterText.animate().setDuration(50).setInterpolator(new CubicBezierInterpolator(3)).alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setListener(new CounterAnimatorListener(counterView, 4)).start();
                } else {
                    Log.i("Tools.CounterView", "setCounterCircleAnimation: ");
                    // Only a visible container is faded out. Kind 1 makes it INVISIBLE once alpha
                    // reaches zero, and the goal branch later resets alpha itself.
                    if (counterView.counterContainer.getVisibility() == 0) {
                        counterView.counterContainer.animate().setDuration(50).setInterpolator(new CubicBezierInterpolator(3)).alpha(0.0f).scaleX(1.1f).scaleY(1.1f).setListener(new CounterAnimatorListener(counterView, 1)).start();
                    }
                    Log.i("Tools.CounterView", "setCounterTextAnimation: ");
                    counterView.counterText.removeCallbacks((Runnable) null);
                    View counterText = counterView.counterText;
                    // The text starts a tenth of its height lower and slides up to zero; for
                    // example, a 60 px tall view starts at 6 px.
                    counterText.setTranslationY(counterText.getHeight() / 10.0f);
                    counterView.updateCounterText();
                    counterView.counterText.animate().setDuration(50).setInterpolator(new CubicBezierInterpolator(3)).alpha(1.0f).translationY(0.0f).setListener(new CounterAnimatorListener(counterView, 2)).start();
                }
                // animationRunning stays true from the start of this animation until here.
                // CounterButtonListener ignores reset while it is true.
                counterView.animationRunning = false;
                return;
            case 1:
                CounterView counterView2 = this.counter;
                // INVISIBLE keeps the container's space in the layout, so hiding it does not shift
                // the text.
                counterView2.counterContainer.setVisibility(4);
                counterView2.counterContainer.removeCallbacks((Runnable) null);
                return;
            case 2:
                this.counter.counterText.removeCallbacks((Runnable) null);
                return;
            case 3:
                CounterView counterView3 = this.counter;
                counterView3.counterContainer.removeCallbacks((Runnable) null);
                // Second half of the goal pop: 110% back to 100%. The animator keeps its listener,
                // so it is cleared here, or this stage would end in itself again and again.
                counterView3.counterContainer.animate().setDuration(50).setInterpolator(new PathInterpolator(0.2f, 0.0f, 0.3f, 1.0f)).scaleX(1.0f).scaleY(1.0f).setListener(null).start();
                return;
            default:
                this.counter.counterText.removeCallbacks((Runnable) null);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 0:
                // Only kind 0 marks an animation as running; every other kind falls through to the
                // adapter's empty start.
                this.counter.animationRunning = true;
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
