/*
 * Applies or cancels the goal dialog by kind: kind 0 applies the typed goal, and any other kind
 * dismisses the dialog. Applying parses the input into maxValue, shows it as "/N" and sets
 * counterStatus to 1. It then animates if the count already equals the goal, or otherwise just
 * refreshes the text, and finally reports the goal through sendCounterMaxGoal.
 */
package counter;

import app.telvatra.ToolsUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;

public final class GoalDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final CounterView counter;

    public GoalDialogClickListener(CounterView _this, int i) {
        this.kind = i;
        this.counter = _this;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                CounterView counterView = this.counter;
                Log.i("Tools.CounterView", "setOnClickView: ");
                counterView.inputField.setFocusable(false);
                // The watcher enables this button only for text that parses to 1 through 9999, so
                // parsing relies on that; for example, input 25 gives maxValue 25 and maxText
                // "/25".
                counterView.maxValue = Integer.parseInt(counterView.inputField.getText().toString());
                counterView.maxText.setText("/" + String.format("%d", new Object[]{Integer.valueOf(counterView.maxValue)}));
                counterView.counterStatus = 1;
                ToolsUtils.sendSaLogging(counterView.context, "235", "2378", "Counter Goal", 1L);
                counterView.maxText.setVisibility(0);
                if (counterView.counterValue == counterView.maxValue) {
                    counterView.animateCounterView();
                } else {
                    counterView.updateCounterText();
                }
                counterView.sendCounterMaxGoal(counterView.maxValue);
                ToolsUtils.sendSaLogging(counterView.context, "235", "2384", "Counter Goal Done", (Long) null);
                return;
            default:
                CounterView counterView2 = this.counter;
                Log.i("Tools.CounterView", "setCancelView: ");
                // Cancel leaves maxValue, maxText and counterStatus unchanged; only focus, the
                // dialog and logging are affected.
                counterView2.inputField.setFocusable(false);
                Dialog dialog = counterView2.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToolsUtils.sendSaLogging(counterView2.context, "235", "2383", "Counter Goal Cancel", (Long) null);
                return;
        }
    }
}
