/*
 * Reacts to device thermal status: at emergency level or above it flags the torch view as blocked
 * and turns the torch off through a broadcast if it is on; below that it clears the flag.
 */
package app.flashlight;

import android.os.PowerManager;

public final class ThermalStatusListener implements PowerManager.OnThermalStatusChangedListener {

    public final TorchView controller;

    public ThermalStatusListener(TorchView controller) {
        this.controller = controller;
    }

    @Override
    public final void onThermalStatusChanged(int status) {
        TorchView controller = this.controller;
        if (status >= PowerManager.THERMAL_STATUS_EMERGENCY) {
            controller.powerSaveBlocked = true;
            if (controller.torchEnabled) {
                controller.sendTorchBroadcast(false);
            }
            return;
        }
        controller.powerSaveBlocked = false;
    }
}
