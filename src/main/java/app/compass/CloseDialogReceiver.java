/*
 * Routes each broadcast by the type given at construction. Types 0 and 1 react only to the
 * close-system-dialogs action: they cast the target to a CompassView or CounterView and dismiss
 * that view's dialog if it is showing. Any other type casts the target to a CallbackHolder and
 * calls it for every broadcast, whatever the action.
 */
package app.compass;

import counter.CounterView;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import callback.CallbackHolder;

/** {@link BroadcastReceiver} whose behaviour is selected by {@link #type}:
 *  types 0 and 1 dismiss an open dialog on CLOSE_SYSTEM_DIALOGS, any other
 *  type forwards every broadcast to a {@link CallbackHolder}. */
public final class CloseDialogReceiver extends BroadcastReceiver {
    /**
     * The target's class must match type, because onReceive casts target by type and a mismatch
     * throws ClassCastException.
     */
    public CloseDialogReceiver(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (type) {
        case 0x00:
            // Other actions are ignored for this type, so the dialog stays open.
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
                CompassView panel = (CompassView) target;
                if ((AlertDialog) panel.tiltHelpDialog.state != null
                        && ((AlertDialog) panel.tiltHelpDialog.state).isShowing()
                        && (AlertDialog) panel.tiltHelpDialog.state != null
                        && ((AlertDialog) panel.tiltHelpDialog.state).isShowing()) {
                    ((AlertDialog) panel.tiltHelpDialog.state).dismiss();
                }
            }
            break;
        case 0x01:
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
                CounterView counterView = (CounterView) target;
                if (counterView.dialog != null && counterView.dialog.isShowing()) {
                    counterView.dialog.dismiss();
                }
            }
            break;
        default:
            ((CallbackHolder) target).onCallback();
            break;
        }
    }

    public final int type;
    public final Object target;
}
