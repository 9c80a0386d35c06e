package app.telvatra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Window;

import app.level.SpiritLevelPanel;
import app.level2.LevelRendererView;
import app.sensor.TiltListener;
import app.sensor.DeviceOrientation;

/**
 * One holder type serves many callback roles. Each method casts state to the type it expects, so a
 * holder must only be used in roles that match what it holds.
 */
public final class StateHolder implements TiltListener {

    /* Annotation: Held mutable reference | state */
    public Object state;

    /* Annotation: Constructs state holder */
    public StateHolder(final Object value) {
        this.state = value;
    }

    /* Behavior: Update level visualization | drag feedback */
    @Override
    public void onTilt(final DeviceOrientation item, final float offsetX, final float offsetY, final float rotation) {
        // Tilt readings are dropped while the panel has no level view.
        final LevelRendererView view = ((SpiritLevelPanel) this.state).levelView;
        if (view != null) {
            // Update angle logic based on drag
            view.updateAngles(item, offsetX, offsetY, rotation);
        }
    }

    /* Behavior: Configure and show dialog | initialization */
    public void showDialog(final Context context) {
        // Wrap context | theme application
        final ContextThemeWrapper contextWrapper = new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(contextWrapper);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setTitle(2131558467);
        // Generate message
        final CharSequence expNumberMessage = context.getString(2131558468);
        dialogBuilder.setMessage(expNumberMessage);
        // Standard acknowledge button
        dialogBuilder.setPositiveButton(2131558525, null);
        // Attach cleanup listener
        dialogBuilder.setOnDismissListener(new DismissListener(0, this));
        final Dialog exp_dialog = dialogBuilder.create();
        // Stored before showing so the kind 0 DismissListener can null this reference on
        // dismissal.
        this.state = exp_dialog;
        // Set window overlay type
        final Window window = exp_dialog.getWindow();
        // The window type is set before show(), because it is applied when the window is added.
        final int overlayType = ToolsUtils.getEdgeOverlayType();
        window.setType(overlayType);
        final AlertDialog exp_dialog2 = (AlertDialog) this.state;
        // Display dialog
        exp_dialog2.show();
    }

    public StateHolder() {
    }
}
