/*
 * Handles the three counter buttons, chosen by kind: kind 0 adds one, kind 1 subtracts one, and
 * any other kind resets. Increment and decrement change counterValue, play feedback through
 * updateSoundAndVibration, announce the new value in the form that matches counterStatus, and then
 * call updateCounterView. Reset sets the count to 0, animates only if dialIcon is visible, and
 * reports the current maxValue through sendCounterMaxGoal.
 */
package counter;

import app.telvatra.ToolsUtils;

import android.util.Log;
import android.view.View;

import com.sec.android.app.telvatra.R;

public final class CounterButtonListener implements View.OnClickListener {
    public final int kind;
    public final CounterView counter;

    public CounterButtonListener(CounterView _this, int i) {
        this.kind = i;
        this.counter = _this;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CounterView counterView = this.counter;
                int i = counterView.counterValue;
                // The upper bound is 9999. A click at 9999 does nothing, and a click at 9998 moves
                // the count to 9999.
                if (i < 9999) {
                    counterView.counterValue = i + 1;
                    CounterView.updateSoundAndVibration(counterView);
                    int i2 = counterView.counterStatus;
                    // Status 2 (no goal) announces the bare number. Status 1 announces count and
                    // goal through the goal string, for example 5 and 20. Any other status
                    // announces nothing.
                    if (i2 == 2) {
                        counterView.incrementButton.announceForAccessibility(String.format("%d", new Object[]{Integer.valueOf(counterView.counterValue)}));
                    } else if (i2 == 1) {
                        counterView.incrementButton.announceForAccessibility(String.format(counterView.context.getString(R.string.counter_screen_goal_accessibility), new Object[]{Integer.valueOf(counterView.counterValue), Integer.valueOf(counterView.maxValue)}));
                    }
                    Log.d("Tools.CounterView", "mAddButtonListener.OnClickListener is called - mCounter : " + counterView.counterValue + ", isAnimationOn : " + counterView.animationRunning);
                    // The event is logged only when the count actually changed, because clicks at
                    // a bound return before reaching this line.
                    ToolsUtils.sendSaLogging(counterView.context, "235", "2380", "Counter Plus", (Long) null);
                    CounterView.updateCounterView(counterView);
                    return;
                }
                return;
            case 1:
                CounterView counterView2 = this.counter;
                int i3 = counterView2.counterValue;
                // The lower bound is 0, so a click at 0 is ignored and the count never goes
                // negative.
                if (i3 > 0) {
                    counterView2.counterValue = i3 - 1;
                    CounterView.updateSoundAndVibration(counterView2);
                    int i4 = counterView2.counterStatus;
                    if (i4 == 2) {
                        counterView2.decrementButton.announceForAccessibility(String.format("%d", new Object[]{Integer.valueOf(counterView2.counterValue)}));
                    } else if (i4 == 1) {
                        counterView2.decrementButton.announceForAccessibility(String.format(counterView2.context.getString(R.string.counter_screen_goal_accessibility), new Object[]{Integer.valueOf(counterView2.counterValue), Integer.valueOf(counterView2.maxValue)}));
                    }
                    Log.d("Tools.CounterView", "mSubtractButtonListener.OnClickListener is called - mCounter : " + counterView2.counterValue + ", isAnimationOn : " + counterView2.animationRunning);
                    ToolsUtils.sendSaLogging(counterView2.context, "235", "2381", "Counter Minus", (Long) null);
                    CounterView.updateCounterView(counterView2);
                    return;
                }
                return;
            default:
                CounterView counterView3 = this.counter;
                Log.i("Tools.CounterView", "ResetButtonClick: ");
                // Reset is ignored while the count animation runs (animationRunning true), so a
                // click mid-animation is lost, not queued.
                if (!counterView3.animationRunning) {
                    ToolsUtils.sendSaLogging(counterView3.context, "235", "2379", "Counter Count Reset", (Long) null);
                    // Unlike the step buttons, reset plays no sound or vibration and makes no
                    // announcement.
                    counterView3.counterValue = 0;
                    // The reset animation runs only while dialIcon is VISIBLE; otherwise the count
                    // is cleared without animating.
                    if (counterView3.dialIcon.getVisibility() == 0) {
                        counterView3.animateCounterView();
                    }
                    // The goal itself is kept; only the count was cleared before the unchanged
                    // maxValue is reported.
                    counterView3.sendCounterMaxGoal(counterView3.maxValue);
                    return;
                }
                return;
        }
    }
}
