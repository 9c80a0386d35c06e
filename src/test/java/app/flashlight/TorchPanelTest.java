/*
 * Robolectric tests that drive the torch tool through the edge panel as a user would. setUp
 * registers a back camera "0" with a flash on the shadow camera service, turns its torch off,
 * declares the flash feature, posts a battery broadcast at 80 percent while discharging, then
 * opens the panel through PanelHosting and switches it to tool 2. Each test taps views in the
 * host's panel view and reads the results from four places: the shadow camera's torch mode, the
 * Flashlight_brightness_level system setting, the latest toast, and the TorchView fields reached
 * by reflection. Robolectric records started services without running them, so the SOS test starts
 * DistressSignalService itself from the intents the panel asked for.
 */
package app.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;

import app.telvatra.ConstantsHolder;
import app.telvatra.TelvaTraPrefs;

import com.samsung.android.cocktailbar.SemCocktailBarManager;
import com.sec.android.app.telvatra.PanelHosting;
import com.sec.android.app.telvatra.QuickToolsPanelView;
import com.sec.android.app.telvatra.R;
import com.sec.android.app.telvatra.torch.DistressSignalService;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The torch panel as the user drives it: the provider, the camera and the host stand-in behind it. */
@RunWith(RobolectricTestRunner.class)
public class TorchPanelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CameraManager camera;
    private SemCocktailBarManager host;
    private int id;

    @Before
    public void setUp() {
        // Both singletons are cleared so that the torch manager and controller are not reused from
        // another test.
        CameraTorchManager.instance = null;
        DistressSignalController.instance = null;
        camera = app.getSystemService(CameraManager.class);
        // The camera is back-facing with a flash and is registered under id "0", the id every
        // torch assertion reads.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(camera).addCamera("0", back);
        // setTorchMode declares a checked exception, so any failure here aborts setup as an
        // assertion error; the torch starts off, so torchOn() begins false.
        try {
            camera.setTorchMode("0", false);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        // At 80 percent and discharging, the battery check lets the torch on unless a test lowers
        // the level.
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        SemCocktailBarManager.reset();
        host = SemCocktailBarManager.getInstance(app);
        id = PanelHosting.open(app, host);
        // Index 2 selects the torch tool, the same entry panel() reads back.
        QuickToolsPanelView.callSwitchQTPanel((QuickToolsPanelView) host.getPanel(id), 2);
        // Idling runs the work the switch posted, so the torch views are in place before the first
        // tap.
        ShadowLooper.idleMainLooper();
    }

    private void battery(int level, int status) {
        // The broadcast is sticky, so the latest level and status remain readable after it is
        // sent; only the level and status extras are set.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("status", status));
    }

    private void tap(int viewId) {
        PanelHosting.tap(host.getPanelView(id).findViewById(viewId));
    }

    /**
     * Robolectric queues every startService intent in order; this drains the queue up to the first
     * one for the given class and drops any other intents before it. If none matches,
     * getNextStartedService returns null and getComponent throws.
     */
    private Intent startedService(Class<?> service) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!service.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private boolean torchOn() {
        return shadowOf(camera).getTorchMode("0");
    }

    /**
     * The default 0 is returned when the setting has never been written.
     */
    private int storedValue() {
        return Settings.System.getInt(app.getContentResolver(), "Flashlight_brightness_level", 0);
    }

    /**
     * The tool list is private in QuickToolsPanelView; entry 2 is the torch view selected in
     * setUp.
     */
    private TorchView panel() throws ReflectiveOperationException {
        Field panels = QuickToolsPanelView.class.getDeclaredField("mTelvaTraPanelList");
        panels.setAccessible(true);
        return (TorchView) ((SparseArray<?>) panels.get(host.getPanel(id))).get(2);
    }

    @Test
    public void torchAndLevelFollowThePanel() throws Exception {
        // Turning the torch on also shows the SOS button.
        tap(R.id.torch_icon);
        assertTrue(torchOn());
        assertTrue(panel().torchEnabled);
        assertEquals(View.VISIBLE, host.getPanelView(id).findViewById(R.id.sos_button).getVisibility());
        // After two raises the setting reads 1009, the view reports level 5, the hint shows and
        // the up button is disabled; one lower then stores 1006.
        tap(R.id.flash_light_up);
        tap(R.id.flash_light_up);
        assertEquals(1009, storedValue());
        assertEquals(5, panel().brightnessLevel);
        assertEquals(View.VISIBLE, panel().hintText.getVisibility());
        assertFalse(panel().brightnessUpButton.isEnabled());
        tap(R.id.flash_light_down);
        assertEquals(1006, storedValue());
        tap(R.id.torch_icon);
        assertFalse(torchOn());
        assertFalse(panel().torchEnabled);
    }

    @Test
    public void lowBatteryHeatAndTheCameraRefuseTheTorch() {
        // At 5 percent while discharging, the torch is refused with the battery saver toast.
        battery(5, BatteryManager.BATTERY_STATUS_DISCHARGING);
        tap(R.id.torch_icon);
        assertFalse(torchOn());
        assertEquals(app.getString(R.string.tw_tool_torch_msg_blocked_by_battery_saver), ShadowToast.getTextOfLatestToast());
        // Charging at the same level clears the battery refusal, but an emergency thermal status
        // still blocks the torch, with a different toast.
        battery(5, BatteryManager.BATTERY_STATUS_CHARGING);
        shadowOf(app.getSystemService(PowerManager.class)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_EMERGENCY);
        tap(R.id.torch_icon);
        assertFalse(torchOn());
        assertEquals(app.getString(R.string.tw_c_quick_tool_screen_power_save_message), ShadowToast.getTextOfLatestToast());
        shadowOf(app.getSystemService(PowerManager.class)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_NONE);
        // With heat back to none, the camera's own report that the torch is unavailable blocks it;
        // idling first runs whatever the callback posted before the tap.
        CameraTorchManager.getInstance(app, null).torchCallback.onTorchModeUnavailable("0");
        ShadowLooper.idleMainLooper();
        tap(R.id.torch_icon);
        assertFalse(torchOn());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.tw_tool_torch_state_on)));
    }

    @Test
    public void sosBlinksAndStoppingRestoresTheLevel() throws Exception {
        // The SOS tap only asks for the service, so the test starts it with the intent the panel
        // sent.
        tap(R.id.torch_icon);
        tap(R.id.sos_button);
        Intent start = startedService(DistressSignalService.class);
        ServiceController<DistressSignalService> service = Robolectric.buildService(DistressSignalService.class, start).create().startCommand(0, 1);
        assertTrue(panel().sosEnabled);
        // The blink thread runs in real time, so the wait lets SOS run; during SOS the setting
        // reads 1009.
        Thread.sleep(800);
        assertEquals(1009, storedValue());
        // The second SOS tap sends another intent, delivered as start id 2; afterwards the setting
        // reads 1004, SOS is off and the torch stays on.
        tap(R.id.sos_button);
        service.withIntent(startedService(DistressSignalService.class)).startCommand(0, 2);
        assertEquals(1004, storedValue());
        assertFalse(panel().sosEnabled);
        assertTrue(torchOn());
    }

    @Test
    public void theReopenedPanelShowsTheLevelTheTorchIsAt() throws Exception {
        tap(R.id.torch_icon);
        // One lower stores 1002; closing and reshowing the panel must read the level back as 2
        // rather than the default.
        tap(R.id.flash_light_down);
        assertEquals(1002, storedValue());
        host.closeCocktail(id);
        ShadowLooper.idleMainLooper();
        host.showCocktail(id);
        ShadowLooper.idleMainLooper();
        assertEquals(2, panel().brightnessLevel);
    }

    /** Only the compass and the torch were opened: the counter is reset without its views. */
    @Test
    public void aSoftResetResetsEveryToolEvenOneNeverOpened() throws Exception {
        // The counter is set to 7 and the torch level lowered, so the reset has something to undo
        // in both.
        TelvaTraPrefs.getInstance(app).setCounterValue(7);
        tap(R.id.torch_icon);
        tap(R.id.flash_light_down);
        // The counter must return to 0 and OFF, and the torch setting to presetSteps[2].
        app.sendBroadcast(new Intent("com.samsung.intent.action.SETTINGS_SOFT_RESET"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, TelvaTraPrefs.getInstance(app).counterValue);
        assertEquals("OFF", TelvaTraPrefs.getInstance(app).counterStatus);
        assertEquals(ConstantsHolder.presetSteps[2], storedValue());
    }

    /** The stored flag says whether the torch is unavailable; the reopened panel is drawn from it. */
    @Test
    public void theReopenedPanelShowsWhetherTheCameraHasTheTorch() throws Exception {
        // The unavailable report must reach the stored torch_unavailable flag, and the reopened
        // view must be drawn as disabled by the camera.
        CameraTorchManager.getInstance(app, null).torchCallback.onTorchModeUnavailable("0");
        host.closeCocktail(id);
        host.showCocktail(id);
        ShadowLooper.idleMainLooper();
        assertTrue(app.getSharedPreferences("torch_pref", 0).getBoolean("torch_unavailable", false));
        assertTrue(panel().torchDisabledByCamera);
        // A torch-mode change reports the torch as available again, so after reopening the tap
        // turns it on.
        CameraTorchManager.getInstance(app, null).torchCallback.onTorchModeChanged("0", false);
        host.closeCocktail(id);
        host.showCocktail(id);
        ShadowLooper.idleMainLooper();
        tap(R.id.torch_icon);
        assertTrue(torchOn());
    }
}
