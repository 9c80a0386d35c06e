/*
 * Supplies the accessibility text for two parts of a CounterView, chosen by kind. Kind 0 describes
 * the goal area as set or unset and adds a hint to set a new goal. Any other kind reads out the
 * counter. When a goal is set (counterStatus 1), that reading names both the current count and
 * maxValue; otherwise it is just the text on screen.
 */
package counter;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.sec.android.app.telvatra.R;

public final class CounterAccessibilityDelegate extends View.AccessibilityDelegate {
    public final int kind;
    public final CounterView counter;

    public CounterAccessibilityDelegate(CounterView _this, int i) {
        this.kind = i;
        this.counter = _this;
    }

    @Override // android.view.View.AccessibilityDelegate
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        switch (this.kind) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                // Cleared after the super call so the node is never reported as selected, whatever
                // the view's own state.
                accessibilityNodeInfo.setSelected(false);
                CounterView counterView = this.counter;
                if (counterView.counterStatus == 1) {
                    accessibilityNodeInfo.setText(counterView.context.getResources().getString(R.string.set_counter_screen_desc) + ", " + counterView.context.getResources().getString(R.string.tap_to_set_a_new_goal));
                    return;
                }
                accessibilityNodeInfo.setText(counterView.context.getResources().getString(R.string.unset_counter_screen_desc) + ", " + counterView.context.getResources().getString(R.string.tap_to_set_a_new_goal));
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                CounterView counterView2 = this.counter;
                // The counter text is parsed before the status check, so it must hold a plain
                // integer in every state; for example, text 5 with maxValue 20 fills the goal
                // string with 5 and 20.
                CharSequence format = String.format(counterView2.context.getResources().getString(R.string.counter_screen_goal_accessibility), new Object[]{Integer.valueOf(Integer.parseInt(counterView2.counterText.getText().toString())), Integer.valueOf(counterView2.maxValue)});
                if (counterView2.counterStatus != 1) {
                    format = counterView2.counterText.getText();
                }
                accessibilityNodeInfo.setText(format);
                return;
        }
    }
}
