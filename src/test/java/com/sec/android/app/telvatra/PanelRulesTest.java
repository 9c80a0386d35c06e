/*
 * Checks provider and panel rules directly, without opening the panel through the host. setUp
 * gives a new TelvaTraCocktailProvider the shared TelvaTraPrefs as its panel state, with tool 0,
 * consent granted, no help bits and locationPrefChanged cleared, so each test starts from the same
 * flags. label() sets help bits through the provider and returns the label it writes for panel 0.
 */
package com.sec.android.app.telvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import app.telvatra.TelvaTraPrefs;

import com.samsung.android.cocktailbar.SemCocktailBarManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the panel and the provider rest on: help bits and label, compass button, delay check. */
@RunWith(RobolectricTestRunner.class)
public class PanelRulesTest {
    private Application app;
    private TelvaTraPrefs prefs;
    private TelvaTraCocktailProvider provider;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SemCocktailBarManager.reset();
        prefs = TelvaTraPrefs.getInstance(app);
        prefs.setActivePanel(0);
        prefs.setLocationPermissionGranted(true);
        prefs.compassHelpMsg = 0;
        TelvaTraCocktailProvider.locationPrefChanged = false;
        provider = new TelvaTraCocktailProvider();
        provider.panelState = prefs;
    }

    private String label(int msg) {
        provider.setCompassHelpMessage(app, msg);
        return prefs.panelLabels[0];
    }

    @Test
    public void helpBitsAddAndMaskAndTheHighestPicksTheLabel() {
        // 0x14 holds bits 0x10 and 0x04; the label is the one for 0x10, the higher bit.
        assertEquals(app.getString(R.string.helpview_turn_on_location), label(0x14));
        // A complemented value clears bits instead of adding them: 0x14 with 0x10 removed leaves
        // 0x04, whose label is the GPS signal one.
        assertEquals(app.getString(R.string.gps_signal_not_found), label(~0x10));
        assertEquals(0x04, prefs.compassHelpMsg);
        // 0x04 plus 0x08 gives 0x0C, and 0x08 is now the highest bit.
        assertEquals(app.getString(R.string.location_layout_nw_title), label(0x08));
        assertEquals(app.getString(R.string.location_off_text), label(0x20));
        // 0x2C with 0x3C cleared leaves 0, which shows the calibration title, as do 0x02 and then
        // 0x03 after the next two calls.
        assertEquals(app.getString(R.string.compass_calibration_title), label(~0x3c));
        assertEquals(app.getString(R.string.compass_calibration_title), label(0x02));
        assertEquals(app.getString(R.string.compass_calibration_title), label(0x01));
        prefs.setLocationPermissionGranted(false);
        // Without consent, the permission title replaces whatever the bits select.
        assertEquals(app.getString(R.string.helpview_provide_permission_title), label(0));
        TelvaTraCocktailProvider.locationPrefChanged = true;
        assertEquals("", label(0));
    }

    @Test
    public void theCompassButtonShowsForLocationOffOnlyOrMissingConsent() {
        prefs.compassHelpMsg = 0x10;
        // Only 0x10 on its own shows the button: 0x12 and 0x30 carry another bit and hide it, 0
        // hides it while consent is granted, and 0 without consent shows it unless the active tool
        // is 1 instead of the compass.
        assertTrue(provider.shouldShowCompassButton());
        prefs.compassHelpMsg = 0x12;
        assertFalse(provider.shouldShowCompassButton());
        prefs.compassHelpMsg = 0x30;
        assertFalse(provider.shouldShowCompassButton());
        prefs.compassHelpMsg = 0;
        assertFalse(provider.shouldShowCompassButton());
        prefs.setLocationPermissionGranted(false);
        assertTrue(provider.shouldShowCompassButton());
        prefs.setActivePanel(1);
        assertFalse(provider.shouldShowCompassButton());
    }

    /**
     * The content info a panel change carries: selected tool 1 and the time it was sent, in
     * milliseconds.
     */
    private Bundle panelChange(long time) {
        Bundle bundle = new Bundle();
        bundle.putInt("selected_panel", 1);
        bundle.putLong("panel_change_time", time);
        return bundle;
    }

    @Test
    public void theToolsComeInOnlyAfterARoundTripUnder500Ms() {
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.sensor.compass", true);
        // Built directly with the application as both arguments, outside any host.
        QuickToolsPanelView panel = new QuickToolsPanelView(app, app);
        // now − (now − 800) = 800 ms is over 500, so no tools come in; a time taken just now does
        // bring them in, and a time of -1 takes them out again.
        panel.onReceiveContentInfo(panelChange(System.currentTimeMillis() - 800));
        assertNull(panel.getView().findViewById(R.id.panel_view));
        panel.onReceiveContentInfo(panelChange(System.currentTimeMillis()));
        assertNotNull(panel.getView().findViewById(R.id.panel_view));
        panel.onReceiveContentInfo(panelChange(-1));
        assertNull(panel.getView().findViewById(R.id.panel_view));
    }
}
