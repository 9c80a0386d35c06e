/*
 * Drives the tools edge panel through the host the way the edge screen does: enable
 * TelvaTraCocktailProvider, show its panel, wait for the tools to replace the loading layout, then
 * act through the panel's window. setUp resets the host, the shared counter and the stored
 * preferences and adds the tilt sensors, while features() sets whether compass and flash are
 * reported, which decides how many tools the menu offers. Tools are picked by tapping the menu
 * button and then a row, and settings, broadcasts and configuration changes are fed in as the
 * system sends them, with the main looper idled so their handlers run before the asserts.
 */
package com.sec.android.app.telvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.ruler.RulerView;
import app.telvatra.ConstantsHolder;
import app.telvatra.TelvaTraPrefs;
import app.telvatra.ToolsMenuDialog;
import analytics.AnalyticsTracker;

import com.samsung.android.cocktailbar.SemCocktailBarManager;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The edge panel as the host opens it: provider enabled, panel shown, tools after the handshake. */
@RunWith(RobolectricTestRunner.class)
public class EdgePanelTest {
    private Application app;
    private SemCocktailBarManager host;
    /**
     * The panel id the host handed out on enabling; set by open() or directly, and read by the
     * view helpers below.
     */
    private int id;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears panels left by the previous test before the host is fetched below.
        SemCocktailBarManager.reset();
        // Static values outlive a test, and one test raises the counter to 3, so every test starts
        // it from 0 here.
        ConstantsHolder.counter = 0;
        TelvaTraPrefs.getInstance(app).setActivePanel(0);
        // Tool 0 without location consent is the baseline; tests that need the compass running
        // grant consent themselves.
        TelvaTraPrefs.getInstance(app).setLocationPermissionGranted(false);
        SensorManager sensors = (SensorManager) app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        host = SemCocktailBarManager.getInstance(app);
    }

    private void features(boolean compass, boolean flash) {
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.sensor.compass", compass);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", flash);
    }

    /**
     * Returns the host-side panel object, which the static QuickToolsPanelView accessors take;
     * host.getPanelView(id) gives its view tree instead.
     */
    private QuickToolsPanelView open() {
        id = PanelHosting.open(app, host);
        return (QuickToolsPanelView) host.getPanel(id);
    }

    /** A finger tap on the tools-menu button in the panel's window opens the menu. */
    private ListView openMenu(QuickToolsPanelView panel) {
        PanelHosting.tap(host.getPanelView(id).findViewById(R.id.tools_menu_button));
        ToolsMenuDialog menu = QuickToolsPanelView.getToolsMenuDialog(panel);
        assertTrue(menu.isShowing());
        // The list sits in the dialog's own content view, not in the panel's view tree.
        return menu.contentView.findViewById(R.id.tools_menu_listview);
    }

    /** A finger tap on a row of the open menu. */
    private void choose(ListView list, int row) {
        // getChildAt counts only visible rows, so the first visible position is subtracted: row 4
        // with position 1 first visible taps child 3.
        PanelHosting.tap(list.getChildAt(row - list.getFirstVisiblePosition()));
    }

    private void changeSetting(String name, int value) {
        Settings.System.putInt(app.getContentResolver(), name, value);
        // The change is notified explicitly and the looper idled, so observers registered on that
        // setting's URI have run before the caller asserts.
        app.getContentResolver().notifyChange(Settings.System.getUriFor(name), null);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The menu button's gravity tells which of the two mirrored layouts is in use.
     */
    private int buttonGravity() {
        View button = host.getPanelView(id).findViewById(R.id.tools_menu_button_layout);
        return ((FrameLayout.LayoutParams) button.getLayoutParams()).gravity;
    }

    @Test
    public void openingThePanelSwapsTheLoadingLayoutForTheTools() {
        features(true, true);
        id = host.enableCocktail(new ComponentName(app, TelvaTraCocktailProvider.class));
        ShadowLooper.idleMainLooper();
        // Right after enabling only the loading layout is up; panel_view appears only once the
        // panel is shown and the handshake has run.
        assertNull(host.getPanelView(id).findViewById(R.id.panel_view));
        host.showCocktail(id);
        ViewGroup tools = PanelHosting.awaitTools(host, id).findViewById(R.id.panel_view);
        assertTrue(tools.getChildCount() > 0);
    }

    @Test
    public void theEdgeSideSettingPicksTheMirroredLayout() {
        features(true, true);
        open();
        assertEquals(Gravity.START, buttonGravity());
        // The default layout puts the button at START; active_edge_area 0 switches to the mirrored
        // one with END.
        changeSetting("active_edge_area", 0);
        assertEquals(Gravity.END, buttonGravity());
    }

    @Test
    public void theMenuListsTheToolsWithTheCurrentOneChecked() {
        features(true, true);
        ListView list = openMenu(open());
        assertEquals(5, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list);
        assertTrue(list.isItemChecked(0));
    }

    @Test
    public void withoutCompassAndFlashTheMenuLeavesThemOut() {
        features(false, false);
        QuickToolsPanelView panel = open();
        ListView list = openMenu(panel);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.tool_name_counter), list.getAdapter().getItem(0));
        // Without compass and flash, two of the five tools drop out, the counter heads the list,
        // and the active tool becomes 1 even though 0 was stored.
        assertEquals(1, QuickToolsPanelView.getActivePanel(panel));
    }

    @Test
    public void choosingAToolSwitchesAndTellsTheProvider() {
        features(true, true);
        QuickToolsPanelView panel = open();
        // each of the five tools opens in the panel
        for (int tool : new int[]{1, 2, 3, 4, 0}) {
            ListView list = openMenu(panel);
            // With all five tools listed, a menu row equals the tool index; the loop ends on 0, so
            // every switch leaves the tool shown just before.
            choose(list, tool);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(tool, QuickToolsPanelView.getActivePanel(panel));
            // The choice is also stored in the shared preferences, not only held by the panel.
            assertEquals(tool, TelvaTraPrefs.getInstance(app).activePanel);
            assertTrue(((ViewGroup) host.getPanelView(id).findViewById(R.id.panel_view)).getChildCount() > 0);
        }
    }

    @Test
    public void oneHandedModeRefusesTheRulerAndFallsBack() {
        features(true, true);
        QuickToolsPanelView panel = open();
        ListView list = openMenu(panel);
        choose(list, 4);
        assertEquals(4, QuickToolsPanelView.getActivePanel(panel));
        // Turning one-handed mode on while the ruler, tool 4, is up shows a toast naming it and
        // drops the panel back to tool 0.
        changeSetting("any_screen_running", 1);
        assertEquals(app.getString(R.string.quick_tools_is_not_available_in_this_mode, app.getString(R.string.tool_name_ruler)),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, QuickToolsPanelView.getActivePanel(panel));
        // Turned off again so the setting does not stay on after this test.
        changeSetting("any_screen_running", 0);
    }

    @Test
    public void systemDialogsCloseTheMenu() {
        features(true, true);
        QuickToolsPanelView panel = open();
        openMenu(panel);
        ToolsMenuDialog menu = QuickToolsPanelView.getToolsMenuDialog(panel);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // The broadcast is handled on the main looper, so 500 ms of looper time passes before the
        // dialog is checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(menu.isShowing());
    }

    @Test
    public void showingAndHidingStartsAndStopsTheActiveTool() {
        features(true, true);
        // The surface level: its tilt sensor runs while the panel is shown.
        ConstantsHolder.counter = 3;
        open();
        SensorManager sensors = (SensorManager) app.getSystemService(SensorManager.class);
        // A registered listener shows the level started on open; once the panel is closed, none
        // may remain.
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        host.closeCocktail(id);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void retailResetPutsTheDefaultToolBack() {
        features(true, true);
        QuickToolsPanelView panel = open();
        ListView list = openMenu(panel);
        choose(list, 2);
        Settings.Secure.putInt(app.getContentResolver(), "shopdemo", 1);
        // With the shopdemo secure setting at 1, the demo reset broadcast replaces tool 2 by tool
        // 0, both in the panel and in the stored preferences.
        app.sendBroadcast(new Intent("com.samsung.sea.rm.DEMO_RESET_STARTED"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, QuickToolsPanelView.getActivePanel(panel));
        assertEquals(0, TelvaTraPrefs.getInstance(app).activePanel);
    }

    @Test
    public void aConfigurationChangeClosesTheMenuAndRebuildsForANewFontScale() {
        features(true, true);
        QuickToolsPanelView panel = open();
        openMenu(panel);
        ToolsMenuDialog menu = QuickToolsPanelView.getToolsMenuDialog(panel);
        View root = host.getPanelView(id);
        View area = root.findViewById(R.id.panel_view);
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.fontScale = 1.3f;
        // Only fontScale differs from the current configuration: the menu closes, the root view
        // stays the same object and panel_view is a new one, so the tools are rebuilt inside the
        // existing window.
        host.configurationChanged(config);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(menu.isShowing());
        assertSame(root, host.getPanelView(id));
        assertNotSame(area, root.findViewById(R.id.panel_view));
    }

    @Test
    public void aNewFontScaleLeavesNoSettingObserverAfterTheRemoval() {
        features(true, true);
        open();
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.fontScale = 1.3f;
        host.configurationChanged(config);
        host.disableCocktail(new ComponentName(app, TelvaTraCocktailProvider.class));
        // After a font-scale rebuild followed by disabling the provider, no observer is left on
        // active_edge_area, so the rebuild does not leave an extra one registered.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Settings.System.getUriFor("active_edge_area")).isEmpty());
    }

    @Test
    public void inLandscapeTheMenuOpensBesideTheRightEdgePanel() {
        features(true, true);
        // Landscape is set before opening, so the panel and the menu are laid out for it.
        RuntimeEnvironment.setQualifiers("+land");
        QuickToolsPanelView panel = open();
        openMenu(panel);
        ToolsMenuDialog menu = QuickToolsPanelView.getToolsMenuDialog(panel);
        Rect anchor = new Rect();
        menu.anchor.getGlobalVisibleRect(anchor);
        Point screen = new Point();
        menu.display.getSize(screen);
        // The window's x is counted in from the right edge: with a 1000-wide screen, an anchor
        // right edge of 900 and edgeOffset 20, x must be 80.
        assertEquals(anchor.right + menu.edgeOffset, screen.x - menu.getWindow().getAttributes().x);
    }

    @Test
    public void theApplicationSetsUpAnalyticsAgainstItsStandIn() {
        assertTrue(app instanceof CocktailTelvaTra);
        // Robolectric builds the application class named in the manifest, and its start-up has
        // already given the tracker a configHolder.
        assertNotNull(AnalyticsTracker.getInstance().configHolder);
    }

    @Test
    public void switchingAwayFromTheRulerFreesItsScale() throws Exception {
        features(true, true);
        QuickToolsPanelView panel = open();
        choose(openMenu(panel), 4);
        RulerView ruler = PanelHosting.tool(host, id, 4);
        assertNotNull(ruler.cmRulerImage.getDrawable());
        choose(openMenu(panel), 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Switching to tool 1 and letting a second pass releases the ruler's cm scale image, so
        // its drawable is null.
        assertNull(ruler.cmRulerImage.getDrawable());
    }

    @Test
    public void aFingerOnTheCompassPausesItUntilLifted() {
        features(true, true);
        // With consent the dial asks for every frame: frames run only as the clock moves on.
        TelvaTraPrefs.getInstance(app).setLocationPermissionGranted(true);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        open();
        // 100 ms of clock lets several 16 ms frames run, so the dial is listening before the
        // touch.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        SensorManager sensors = (SensorManager) app.getSystemService(SensorManager.class);
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        View area = host.getPanelView(id).findViewById(R.id.panel_view);
        float x = 4, y = 4;
        PanelHosting.touch(area, MotionEvent.ACTION_DOWN, x, y);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        PanelHosting.touch(area, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        // Sensors stop as soon as the finger goes down; 50 ms after lifting they are still off and
        // 110 ms after they are back, so the resume comes between 50 and 110 ms after the lift.
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
    }
}
