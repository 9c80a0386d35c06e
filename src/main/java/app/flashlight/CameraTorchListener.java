package app.flashlight;

import android.content.Context;

/**
 * What the torch side reports to the edge-panel provider: camera availability and torch state.
 * CameraTorchManager holds the provider under this name.
 */
public interface CameraTorchListener {
    void onCameraManagerAvailableChanged(Context context, boolean available);

    void onCameraManagerTorchChanged(int level, Context context, boolean enabled);
}
