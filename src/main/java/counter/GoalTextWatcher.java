/*
 * Validates the goal input as the user types, enabling the dialog's positive button only for a
 * number from 1 to 9999. It also strips one leading zero per change; that edit changes the text
 * and triggers this method again. Text that fails to parse is logged, and the button keeps its
 * previous state.
 */
package counter;

import app.telvatra.ToolsUtils;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

public final class GoalTextWatcher implements TextWatcher {
    public final CounterView counter;

    public GoalTextWatcher(CounterView _this) {
        this.counter = _this;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        CounterView counterView = this.counter;
        try {
            // The empty check comes first and short-circuits before any parsing. "" and "0"
            // disable the button, "42" enables it, and "10000" would disable it.
            if (TextUtils.isEmpty(charSequence) || Integer.parseInt(charSequence.toString()) == 0 || Integer.parseInt(charSequence.toString()) > 9999) {
                AlertDialog alertDialog = counterView.dialog;
                if (alertDialog != null) {
                    alertDialog.getButton(-1).setEnabled(false);
                }
            } else {
                ToolsUtils.sendSaLogging(counterView.context, "235", "2382", "Counter Goal Edit", (Long) null);
                AlertDialog alertDialog2 = counterView.dialog;
                if (alertDialog2 != null) {
                    alertDialog2.getButton(-1).setEnabled(true);
                }
            }
            // setText re-enters onTextChanged, so "007" becomes "07" and then "7", one zero per
            // call. "0" becomes "", which disables the button.
            if (counterView.inputField != null && counterView.inputField.getText().toString().startsWith("0")) {
                EditText editText = counterView.inputField;
                editText.setText(editText.getText().toString().substring(1));
            }
        } catch (NumberFormatException unused) {
            // Non-numeric text skips both the button update and the leading-zero strip.
            Log.d("Tools.CounterView", "onTextChanged: InCorrect Format");
        }
    }
}
