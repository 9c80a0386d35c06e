/*
 * Handles two CounterView buttons by kind. Kind 0 passes the click to
 * CounterView.onFeedbackButtonClick, and any other kind toggles the goal. With no goal
 * (counterStatus 2), it builds and shows a dialog with a four-character input; the positive button
 * stays disabled until GoalTextWatcher accepts the text, and GoalDialogClickListener then applies
 * or cancels. With a goal set, it clears the goal by returning to status 2 with maxValue 99999,
 * hiding maxText and reporting the new maximum.
 */
package counter;

import app.telvatra.DismissListener;
import app.telvatra.EditTextHelper;
import app.telvatra.FeatureUtils;
import app.telvatra.ToolsUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.InputFilter;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.sec.android.app.telvatra.R;

import input.PenSettings;

public final class GoalButtonListener implements View.OnClickListener {
    public final int kind;
    public final CounterView counter;

    public GoalButtonListener(CounterView _this, int i) {
        this.kind = i;
        this.counter = _this;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CounterView counterView = this.counter;
        switch (this.kind) {
            case 0:
                CounterView.onFeedbackButtonClick(counterView, view);
                break;
            default:
                if (counterView.counterStatus == 2) {
                    Log.i("Tools.CounterView", "showMaxLimitDialog: ");
                    Dialog dialog = counterView.dialog;
                    // A dialog that is already showing is left alone, so repeated taps don't stack
                    // dialogs.
                    if (dialog != null && dialog.isShowing()) {
                        break;
                    } else {
                        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(counterView.context, 2131623943);
                        View inflate = LayoutInflater.from(contextThemeWrapper).inflate(R.layout.counters_input_layout, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                        builder.setCancelable(true);
                        builder.setTitle(counterView.context.getResources().getString(R.string.counter_limit_title));
                        builder.setView(inflate);
                        // The field is stored on counterView because GoalDialogClickListener and
                        // GoalTextWatcher read it from there.
                        counterView.inputField = (EditText) inflate.findViewById(R.id.counter_limit_textview);
                        ToolsUtils.limitFontSize(counterView.inputField);
                        counterView.inputField.setFocusable(true);
                        counterView.inputField.setOnFocusChangeListener(new CounterFocusListener(counterView));
                        // Four characters cap a typed goal at 9999, which matches the upper bound
                        // GoalTextWatcher checks.
                        counterView.inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                        PenSettings.setPenDetachmentLeatherCaseEnabled(counterView.inputField);
                        EditTextHelper.clearHandwritingOffsets(counterView.inputField);
                        builder.setPositiveButton(counterView.context.getResources().getString(R.string.counter_goal_set_button), new GoalDialogClickListener(counterView, 0));
                        builder.setNegativeButton(counterView.context.getResources().getString(R.string.counter_goal_cancel_button), new GoalDialogClickListener(counterView, 1));
                        builder.setOnDismissListener(new DismissListener(1, counterView));
                        Log.i("Tools.CounterView", "setDialogeView: ");
                        counterView.dialog = builder.create();
                        // The window is configured after create(), once the dialog has a window,
                        // and before show(), so these settings apply when it first appears.
                        Window window = counterView.dialog.getWindow();
                        window.clearFlags(131080);
                        window.setSoftInputMode(5);
                        window.setType(ToolsUtils.getOverlayWindowType());
                        // On tablets and foldables, the dialog is placed by updateDialogPosition,
                        // and the soft input mode is replaced with 16 (adjust resize).
                        if (FeatureUtils.isTabletDevice() || FeatureUtils.isFoldable()) {
                            counterView.updateDialogPosition();
                            counterView.dialog.getWindow().setSoftInputMode(16);
                        }
                        counterView.dialog.show();
                        // The positive button is looked up after show(), once the dialog's buttons
                        // exist; it starts disabled so an empty field cannot be confirmed.
                        counterView.dialog.getButton(-1).setEnabled(false);
                        // Each new dialog gets a new watcher bound to its own freshly inflated
                        // field.
                        counterView.inputField.addTextChangedListener(new GoalTextWatcher(counterView));
                        break;
                    }
                } else {
                    Log.i("Tools.CounterView", "updateGoalStatus: ");
                    ToolsUtils.sendSaLogging(counterView.context, "235", "2378", "Counter Goal", 0L);
                    // Status 2 means no goal: the accessibility and announcement text drop the
                    // goal form, and maxText is hidden below.
                    counterView.counterStatus = 2;
                    counterView.goalButton.announceForAccessibility(counterView.context.getResources().getString(R.string.tap_to_set_a_new_goal) + " " + counterView.context.getResources().getString(R.string.goal_double_tap));
                    // animateCounterView is called while counterValue still equals the old
                    // maxValue, before the maximum is raised.
                    if (counterView.counterValue == counterView.maxValue) {
                        counterView.animateCounterView();
                    }
                    // 99999 is above the 9999 increment limit, so button clicks cannot reach it,
                    // and the goal branch of CounterAnimatorListener stays off.
                    counterView.maxValue = 99999;
                    counterView.updateCounterText();
                    counterView.maxText.setVisibility(4);
                    counterView.sendCounterMaxGoal(counterView.maxValue);
                    break;
                }
        }
    }
}
