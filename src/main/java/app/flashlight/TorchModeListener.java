/*
 * Receives camera-service torch callbacks, keeps only those for the manager's flash camera, and
 * turns them into updates of the manager's torchAvailable and torchEnabled fields. State is
 * changed under the manager's lock, while preference writes and listener calls happen after the
 * lock is released.
 */
package app.flashlight;

import android.hardware.camera2.CameraManager;
import android.text.TextUtils;
import android.util.Log;


public final class TorchModeListener extends CameraManager.TorchCallback {
    public final CameraTorchManager manager;

    public TorchModeListener(CameraTorchManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onTorchModeChanged(String cameraId, boolean enabled) {
        CameraTorchManager manager = this.manager;
        // If no flash camera was found, cameraId is null and never equals a reported id, so every
        // callback is ignored.
        if (TextUtils.equals(cameraId, manager.cameraId)) {
            Log.i("Tools.CameraTorchManager", "onTorchModeChanged cameraId=" + cameraId + " enabled=" + enabled + " mTorchAvailable=" + manager.torchAvailable);
            // A mode change implies the torch can be used, so availability is set to true before
            // the mode.
            this.dispatchAvailabilityChanged(true);
            this.dispatchModeChanged(enabled);
        }
    }

    @Override
    public final void onTorchModeUnavailable(String cameraId) {
        CameraTorchManager manager = this.manager;
        if (TextUtils.equals(cameraId, manager.cameraId)) {
            Log.i("Tools.CameraTorchManager", "onTorchModeUnavailable cameraId" + cameraId);
            this.dispatchAvailabilityChanged(false);
            this.dispatchModeChanged(false);
        }
    }

    public final void dispatchAvailabilityChanged(boolean availability) {
        CameraTorchManager manager = this.manager;
        synchronized (manager) {
            boolean changed = (manager.torchAvailable != availability);
            manager.torchAvailable = availability;
            // Preferences and the listener are updated only when availability actually changes.
            if (!changed) return;
            Log.i("Tools.CameraTorchManager", "dispatchAvailabilityChanged(" + availability + ")");
        }
        manager.prefs.edit().putBoolean("torch_unavailable", !availability).apply();
        manager.cocktailProvider.onCameraManagerAvailableChanged(manager.context, availability);
    }

    public final void dispatchModeChanged(boolean z) {
        CameraTorchManager manager = this.manager;
        synchronized (manager) {
            // The torch service is started or stopped only on a transition.
            if (z != manager.torchEnabled) {
                if (z) {
                    manager.startTorchService();
                } else {
                    manager.stopTorchService();
                }
            }
            manager.torchEnabled = z;
        }
        // Unlike availability, the listener and preferences are updated on every callback, even
        // when the state is unchanged.
        int torchLevel = manager.getCurrentTorchLevel();
        Log.i("Tools.CameraTorchManager", "dispatchModeChanged : " + z + ", torchLevel : " + torchLevel);
        manager.cocktailProvider.onCameraManagerTorchChanged(torchLevel, manager.context, z);
        manager.prefs.edit().putBoolean("torch_enabled", z).putInt("torch_level", torchLevel).apply();
    }
}
