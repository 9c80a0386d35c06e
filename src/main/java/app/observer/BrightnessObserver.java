package app.observer;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.flashlight.CameraTorchManager;

/**
 * Watches the Flashlight_brightness_level setting and pushes the level it now holds, with the
 * torch state, to the provider.
 */
public final class BrightnessObserver extends ContentObserver {
    public final CameraTorchManager manager;

    public BrightnessObserver(CameraTorchManager manager) {
        super(new Handler(Looper.getMainLooper()));
        this.manager = manager;
    }

    @Override
    public final void onChange(boolean selfChange) {
        final int level = manager.getCurrentTorchLevel();
        Log.i("Tools.CameraTorchManager", "onChange Flashlight_brightness_level: " + level);
        // Kept with the torch state, so a reopened panel shows the level the torch is at.
        manager.prefs.edit().putInt("torch_level", level).apply();
        if (manager.cocktailProvider != null) {
            manager.cocktailProvider.onCameraManagerTorchChanged(level, manager.context, manager.torchEnabled);
        }
    }
}
