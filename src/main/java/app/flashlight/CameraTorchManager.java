/*
 * Controls the back camera's flash as a torch through the camera2 CameraManager, with one shared
 * instance per process obtained via getInstance. The constructor finds the first back-facing
 * camera with a flash and starts a background handler thread. It records whether the torch is
 * available in the "torch_pref" preferences and tells the listener. Brightness is handled as a
 * 1-based level that levelToValue maps into the torchLevels preset table; the system setting
 * "Flashlight_brightness_level" stores the mapped value, and getCurrentTorchLevel maps it back.
 * registerListeners attaches TorchModeListener, which updates torchAvailable and torchEnabled
 * under this object's lock, and the brightness observer; unregisterListeners detaches both.
 */
package app.flashlight;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import app.telvatra.ConstantsHolder;
import app.observer.BrightnessObserver;

import com.sec.android.app.telvatra.torch.TorchService;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Objects;

public final class CameraTorchManager {
    public static volatile CameraTorchManager instance;
    public final Context context;
    /**
     * Preset brightness values indexed by level minus one; the binary search in
     * getCurrentTorchLevel needs them in ascending order.
     */
    public final int[] torchLevels;
    public final SharedPreferences prefs;
    public final CameraManager cameraManager;
    public final CameraTorchListener cocktailProvider;
    /**
     * Created lazily by ensureHandlerThread and used to deliver torch callbacks off the main
     * thread.
     */
    public Handler torchHandler;
    public boolean torchAvailable;
    /**
     * Last torch state reported by the camera service through TorchModeListener; setTorchLevel
     * drives the camera only while this is true.
     */
    public boolean torchEnabled;
    public final String cameraId;
    public final BrightnessObserver contentObserver;
    public final TorchModeListener torchCallback;

    public CameraTorchManager(Context context, CameraTorchListener cocktailProvider) {
        // Set to true before the lookup, so the log below always prints true; the real value is
        // assigned once the camera id is known.
        this.torchAvailable = true;
        this.torchLevels = ConstantsHolder.presetSteps;
        this.contentObserver = new BrightnessObserver(this);
        this.torchCallback = new TorchModeListener(this);
        Log.i("Tools.CameraTorchManager", "CameraTorchManager" + this.torchAvailable);
        this.context = new WeakReference<>(context).get();
        this.cocktailProvider = cocktailProvider;
        this.cameraManager = (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);
        ensureHandlerThread();
        this.prefs = context.getSharedPreferences("torch_pref", Context.MODE_PRIVATE);
        String flashCameraId;
        // Any failure here, not only CameraAccessException, leaves cameraId null, which marks the
        // torch unavailable.
        try {
            flashCameraId = findFlashCameraId();
        } catch (Throwable e) {
            Log.e("Tools.CameraTorchManager", "Couldn't initialize.", e);
            flashCameraId = null;
        }
        this.cameraId = flashCameraId;
        this.torchAvailable = this.cameraId != null;
        // Availability is pushed to the listener and persisted as the inverse flag
        // "torch_unavailable".
        this.cocktailProvider.onCameraManagerAvailableChanged(this.context, this.torchAvailable);
        this.prefs.edit().putBoolean("torch_unavailable", !this.torchAvailable).apply();
    }

    /**
     * Creation is serialized on the class, so only the first caller's context and listener are
     * used; later arguments are ignored.
     */
    public static CameraTorchManager getInstance(Context context, CameraTorchListener cocktailProvider) {
        CameraTorchManager instance2;
        synchronized (CameraTorchManager.class) {
            if (instance == null) {
                instance = new CameraTorchManager(context, cocktailProvider);
            }
            instance2 = instance;
        }
        return instance2;
    }

    public final int levelToValue(int level) {
        // Levels 1 through torchLevels.length map to their preset, and anything else, including 0
        // or a negative level, gives 0. With five presets, level 5 gives torchLevels[4] and level
        // 6 gives 0.
        return (level > 0 && level <= this.torchLevels.length) ? this.torchLevels[level - 1] : 0;
    }

    public final synchronized void ensureHandlerThread() {
        if (this.torchHandler == null) {
            // The thread is started once and never quit here, so its looper lives as long as the
            // process.
            HandlerThread handlerThread = new HandlerThread("Tools.CameraTorchManager", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            this.torchHandler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * Returns the first camera, in getCameraIdList order, that reports a flash and faces back, or
     * null when none does. Both characteristics are null-checked because a camera may omit them.
     */
    public final String findFlashCameraId() throws CameraAccessException {
        String flashCameraId = null;
        CameraManager cManager = this.cameraManager;
        String[] cameraIds = cManager.getCameraIdList();
        Log.i("Tools.CameraTorchManager", "getCameraId getCameraIdList length: " + cameraIds.length);
        int length = cameraIds.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            String currentCameraId = cameraIds[i];
            CameraCharacteristics characteristics = cManager.getCameraCharacteristics(currentCameraId);
            Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (available != null && available && facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                Log.i("Tools.CameraTorchManager", " Found proper Camera id: " + currentCameraId);
                flashCameraId = currentCameraId;
                break;
            } else {
                i++;
            }
        }
        return flashCameraId;
    }

    public final int getCurrentTorchLevel() {
        ContentResolver contentResolver = this.context.getContentResolver();
        int value = Settings.System.getInt(contentResolver, "Flashlight_brightness_level", 0);
        Log.i("Tools.CameraTorchManager", "getCurrentTorchLevel value=" + value);
        // Level 3 is the fallback when the setting is unset (0) or holds a value not in
        // torchLevels. Otherwise the found index plus one is returned, so a value equal to
        // torchLevels[1] gives level 2.
        int level = 3;
        if (value != 0) {
            int index = Arrays.binarySearch(this.torchLevels, value);
            if (index >= 0) level = index + 1;
        }
        Log.i("Tools.CameraTorchManager", "getCurrentTorchLevel level=" + level);
        return level;
    }

    public final void registerListeners() {
        Log.i("Tools.CameraTorchManager", "registerCameraManagerTorchListener");
        ensureHandlerThread();
        this.cameraManager.registerTorchCallback(this.torchCallback, this.torchHandler);
        Log.i("Tools.CameraTorchManager", "registerFlashlightBrightnessObserver");
        Log.i("Tools.CameraTorchManager", "unregisterFlashlightBrightnessObserver");
        // Removing the observer first keeps repeated calls from registering it twice.
        this.context.getContentResolver().unregisterContentObserver(this.contentObserver);
        this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("Flashlight_brightness_level"), false, this.contentObserver);
    }

    public final void saveTorchLevel(int torchLevel) {
        Log.i("Tools.CameraTorchManager", "saveTorchLevel: " + torchLevel);
        ContentResolver contentResolver = this.context.getContentResolver();
        Settings.System.putInt(contentResolver, "Flashlight_brightness_level", torchLevel);
    }

    /**
     * Takes a 1-based level, not a preset value.
     */
    public final void setTorchLevel(int value) {
        Log.i("Tools.CameraTorchManager", "setTorchLight level=" + value);
        int torchValue = this.levelToValue(value);
        Log.i("Tools.CameraTorchManager", "setTorchLight value=" + torchValue);
        try {
            // The camera is touched only while the torch is on. The flash camera id is looked up
            // again on each call, and requireNonNull throws if none is found.
            if (this.torchEnabled) {
                this.cameraManager.turnOnTorchWithStrengthLevel(Objects.requireNonNull(findFlashCameraId()), value);
            }
        } catch (CameraAccessException e) {
            Log.e("Tools.CameraTorchManager", e.getMessage(), e);
        }
        // A zero mapping, from level 0 or an out-of-range level, leaves the stored brightness
        // setting unchanged, so switching to level 0 keeps the last brightness.
        if (torchValue > 0) {
            saveTorchLevel(torchValue);
        }
    }

    public final void startTorchService() {
        Log.i("Tools.CameraTorchManager", "startTorchService: ");
        Context context = this.context;
        context.startService(new Intent(context, TorchService.class));
    }

    public final void stopTorchService() {
        Log.i("Tools.CameraTorchManager", "stopTorchService: ");
        Context context = this.context;
        context.stopService(new Intent(context, TorchService.class));
    }

    /** The provider's name for getCurrentTorchLevel. */
    public final int getTorchLevel() {
        return getCurrentTorchLevel();
    }

    /** 0-based index of a 1-based level, for the SOS log. */
    public final int getLevelIndex(int level) {
        return level - 1;
    }

    /** Called by the provider when its own setTorchMode turned the torch on. */
    public final void notifyTorchOn() {
        startTorchService();
    }

    public final void notifyTorchOff() {
        stopTorchService();
    }

    /**
     * The handler thread keeps running after this, and registerListeners reuses it.
     */
    public final void unregisterListeners() {
        Log.i("Tools.CameraTorchManager", "unRegisterCameraManagerTorchListener");
        this.cameraManager.unregisterTorchCallback(this.torchCallback);
        Log.i("Tools.CameraTorchManager", "unregisterFlashlightBrightnessObserver");
        this.context.getContentResolver().unregisterContentObserver(this.contentObserver);
    }
}
