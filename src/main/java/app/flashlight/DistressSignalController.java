/*
 * Holds the process-wide state of the SOS flashlight signal and stops it. Stopping clears the
 * blinking thread, restores the saved torch level through CameraTorchManager, logs the event and
 * resets the SOS system flag.
 */
package app.flashlight;

import app.telvatra.DeviceFeatureUtils;
import app.telvatra.IntentLogger;

import android.content.Context;
import android.util.Log;

public final class DistressSignalController {
    public static volatile DistressSignalController instance;

    public boolean distressActive;
    public Context context;
    public DistressSignalThread distressThread;
    /**
     * Level restored when the signal stops; defaults to 3.
     */
    public int savedTorchLevel;

    /**
     * The context is checked only when the instance is first built; later calls return that
     * instance and ignore their argument, even a null one.
     */
    public static DistressSignalController getInstance(Context context) {
        synchronized (DistressSignalController.class) {
            if (instance == null) {
                DistressSignalController controller = new DistressSignalController();
                controller.savedTorchLevel = 3;
                controller.distressActive = false;

                if (context == null) {
                    throw new IllegalArgumentException();
                }
                controller.context = context;

                instance = controller;
            }
        }
        return instance;
    }

    public final void stopDistressSignal() {
        Log.d("Tools.DistressSignalController", "stopDistressSignal");
        // A null thread means no signal is running, so there is nothing to undo.
        if (this.distressThread == null) {
            Log.e("Tools.DistressSignalController", "stopDistressSignal : Distress thread not running");
            return;
        }
        this.distressActive = false;
        IntentLogger.sendContextLog(this.context, "QT02", "SOS", "0");

        DistressSignalThread thread = this.distressThread;
        // Clearing running before the interrupt lets the blink loop exit even if the interrupt
        // lands between sleeps.
        thread.running = false;
        DistressSignalController threadController = thread.controller;

        CameraTorchManager.getInstance(threadController.context, null).setTorchLevel(threadController.savedTorchLevel);

        thread.interrupt();
        this.distressThread = null;

        Context context = this.context;
        DeviceFeatureUtils.setFlashlightSos(context.getContentResolver(), 0);
        Log.d("Tools.DistressSignalController", "stopDistressSignal : Distress thread stopped");
    }

}
