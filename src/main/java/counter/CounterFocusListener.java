/*
 * Forwards focus changes of the goal input field to CounterView.setKeyboardVisible, passing true
 * when the field gains focus and false when it loses it.
 */
package counter;

import android.view.View;

public final class CounterFocusListener implements View.OnFocusChangeListener {
    public final CounterView counter;

    public CounterFocusListener(CounterView _this) {
        this.counter = _this;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        this.counter.setKeyboardVisible(z);
    }
}
