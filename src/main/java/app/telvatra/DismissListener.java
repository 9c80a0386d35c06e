package app.telvatra;

import android.content.DialogInterface;

import counter.CounterView;

/**
 * Kind 0 treats the scope as a StateHolder holding a dialog. Any other kind treats it as a
 * CounterView.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

    /* Annotation: Identifier for specific onDismiss logic path */
    public final int kind;
    /* Annotation: StateHolder or CounterView instance */
    public final Object dialogRef;

    /* Annotation: Constructs dismiss listener */
    public DismissListener(final int kind, final Object scope) {
        this.kind = kind;
        this.dialogRef = scope;
    }

    /* Behavior: Cleanup references on dismissal | state reset */
    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // A kind paired with the wrong scope type fails with ClassCastException at dismissal time.
        switch (this.kind) {
            case 0:
                final StateHolder sh = (StateHolder) this.dialogRef;
                // Null out dialog reference
                sh.state = null;
                break;
            default:
                final CounterView cv = (CounterView) this.dialogRef;
                // Prevent refocus
                cv.inputField.setFocusable(false);
                // Null out dialog
                cv.dialog = null;
                break;
        }
    }
}
