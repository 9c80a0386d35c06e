/*
 * Tests the camera torch manager against a simulated back camera with a flash. setUp clears the
 * static instance and builds a manager whose listener appends each availability and torch report
 * to a string, so the order of reports can be checked. One test maps torch levels to values in the
 * Flashlight_brightness_level system setting and back. The other drives the torch callback and
 * checks the manager's flags, the torch service it starts and stops, and the reports.
 */
package app.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.provider.Settings;

import com.sec.android.app.telvatra.torch.TorchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** Torch levels against the stored setting, and what the camera's torch reports do. */
@RunWith(RobolectricTestRunner.class)
public class CameraTorchManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StringBuilder reports = new StringBuilder();
    private CameraManager cameraManager;
    private CameraTorchManager manager;

    @Before
    public void setUp() {
        cameraManager = app.getSystemService(CameraManager.class);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        // A back-facing camera with a flash, id "0", which the manager is expected to take as its
        // torch camera.
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(cameraManager).addCamera("0", back);
        // Cleared so getInstance builds a manager with this test's listener.
        CameraTorchManager.instance = null;
        manager = CameraTorchManager.getInstance(app, new CameraTorchListener() {
            @Override
            public void onCameraManagerAvailableChanged(Context context, boolean available) {
                reports.append("available=").append(available).append(';');
            }

            @Override
            public void onCameraManagerTorchChanged(int level, Context context, boolean enabled) {
                reports.append("torch=").append(enabled).append('@').append(level).append(';');
            }
        });
    }

    private int stored() {
        // 0 when nothing is stored.
        return Settings.System.getInt(app.getContentResolver(), "Flashlight_brightness_level", 0);
    }

    @Test
    public void levelsAreStoredAsPresetValues() {
        // With nothing stored the level reads as 3.
        assertEquals(3, manager.getCurrentTorchLevel());
        manager.setTorchLevel(4);
        // Level 4 is stored as 1006 and reads back as 4; level 1 is stored as 1001.
        assertEquals(1006, stored());
        assertEquals(4, manager.getCurrentTorchLevel());
        manager.setTorchLevel(1);
        assertEquals(1001, stored());
        assertEquals(1, manager.getCurrentTorchLevel());
        // Levels 0 and 6 are out of range, and neither changes the stored 1001.
        manager.setTorchLevel(0);
        manager.setTorchLevel(6);
        assertEquals(1001, stored());
        // A value written from outside is read back: 1003 is level 3.
        Settings.System.putInt(app.getContentResolver(), "Flashlight_brightness_level", 1003);
        assertEquals(3, manager.getCurrentTorchLevel());
    }

    @Test
    public void cameraReportsReachTheProvider() throws Exception {
        assertEquals("0", manager.cameraId);
        // Building the manager already reported the camera available, before registerListeners.
        assertEquals("available=true;", reports.toString());
        manager.registerListeners();
        // Turning the torch on through the camera manager reaches the manager's torch callback
        // once registerListeners has run.
        cameraManager.setTorchMode("0", true);
        assertTrue(manager.torchEnabled);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TorchService.class.getName(), started.getComponent().getClassName());
        // Called directly on the manager's callback to report the torch as unavailable.
        manager.torchCallback.onTorchModeUnavailable("0");
        assertFalse(manager.torchEnabled);
        assertFalse(manager.torchAvailable);
        assertEquals(TorchService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Each report in order; both torch reports carry level 3 because this test stored no
        // level.
        assertEquals("available=true;torch=true@3;available=false;torch=false@3;", reports.toString());
    }
}
