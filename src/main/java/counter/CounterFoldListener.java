/*
 * Closes a CounterView's goal dialog when the fold state changes. If a dialog exists and is
 * showing, it is dismissed and the keyboard flag is cleared through setKeyboardVisible(false);
 * otherwise nothing happens. Table mode changes are ignored.
 */
package counter;

import android.app.Dialog;
import android.util.Log;

import com.samsung.android.view.SemWindowManager;

public final class CounterFoldListener implements SemWindowManager.FoldStateListener {
    public final CounterView counter;

    public CounterFoldListener(CounterView _this) {
        this.counter = _this;
    }

    public final void onFoldStateChanged(boolean z) {
        CounterView counterView = this.counter;
        Log.i("Tools.CounterView", "onFoldStateChanged " + z);
        Dialog dialog = counterView.dialog;
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            counterView.dialog.dismiss();
            counterView.setKeyboardVisible(false);
        }
    }

    public final void onTableModeChanged(boolean z) {
    }
}
