/*
 * Runs the SOS torch signal as a started service and keeps the CPU awake while it runs. onCreate
 * builds one partial wake lock; onStartCommand acquires it and starts a DistressSignalThread
 * through the shared DistressSignalController on the start action, or stops the signal and
 * releases the lock on the stop action. onDestroy also stops the signal and releases the lock, so
 * the lock is not left held when the service ends.
 */
package com.sec.android.app.telvatra.torch;

import app.telvatra.DeviceFeatureUtils;

import app.flashlight.CameraTorchManager;
import app.flashlight.DistressSignalThread;
import app.flashlight.DistressSignalController;

import app.telvatra.IntentLogger;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

public class DistressSignalService extends Service {
    public PowerManager.WakeLock wakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only works through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("Tools.DistressSignalService", "onCreate");
        super.onCreate();
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "QT Torch SOS");
        // Without reference counting, one release undoes any number of acquires, so repeated start
        // actions never leave extra holds behind.
        wakeLock.setReferenceCounted(false);
    }

    @Override
    public void onDestroy() {
        Log.d("Tools.DistressSignalService", "onDestroy");
        DistressSignalController.getInstance(this).stopDistressSignal();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Tools.DistressSignalService", "onStartCommand");
        // A null intent gives a null action, which matches neither branch, so the call does
        // nothing but return.
        String action = intent != null ? intent.getAction() : null;
        Log.d("Tools.DistressSignalService", "onStartCommand : action=" + action);
        if ("com.sec.android.app.telvatra.action.START_DISTRESS".equals(action)) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            DistressSignalController controller = DistressSignalController.getInstance(this);
            Log.d("Tools.DistressSignalController", "startDistressSignal");
            // A non-null thread means a signal is already running, so a second start only logs and
            // no duplicate thread is created, though the wake lock is still acquired above.
            if (controller.distressThread != null) {
                Log.e("Tools.DistressSignalController", "startDistressSignal : Distress thread already running");
            } else {
                controller.distressActive = true;
                Context context = controller.context;
                CameraTorchManager torchManager = CameraTorchManager.getInstance(context, null);
                int levelIndex = torchManager.getLevelIndex(torchManager.getTorchLevel());
                // The current torch level is stored on the controller before flashing begins;
                // levelIndex is used only in the log entry.
                controller.savedTorchLevel = torchManager.getTorchLevel();
                IntentLogger.log(context, "QT02", "SOS", String.valueOf(levelIndex));
                DistressSignalThread thread = new DistressSignalThread(controller);
                controller.distressThread = thread;
                // The flag is set before start() so it is already true when the thread begins.
                thread.running = true;
                thread.start();
                // Torch state 1 is written through the content resolver only after the thread has
                // started.
                DeviceFeatureUtils.setTorchState(context.getContentResolver(), 1);
                Log.d("Tools.DistressSignalController", "startDistressSignal : Distress thread started");
            }
        } else if ("com.sec.android.app.telvatra.action.STOP_DISTRESS".equals(action)) {
            DistressSignalController.getInstance(this).stopDistressSignal();
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        // START_STICKY lets the system restart the service after it is killed, and such a restart
        // can deliver the null intent handled above.
        return START_STICKY;
    }
}
