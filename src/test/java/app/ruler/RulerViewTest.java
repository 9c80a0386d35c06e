/*
 * Robolectric tests of the ruler, tool 4 of the edge panel, driven by finger events through the
 * panel's window. setUp stores the centimetre unit, zero calibration and no location consent, then
 * opens the panel; ruler() switches to the ruler each time and returns the view built from the
 * stored values. Touches land at the horizontal middle of the centimetre scale, with y measured
 * from the top of the touch area. The tests check the following: the scales match physical size
 * from xdpi, the marker reading, unit switching and its broadcast, calibration limits, its
 * broadcast and persistence, the soft reset, and rebuilding after configuration changes.
 * DeviceProfile is reset after each test because it is static.
 */
package app.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import app.telvatra.TelvaTraPrefs;

import com.samsung.android.cocktailbar.SemCocktailBarManager;
import com.samsung.android.feature.DeviceProfile;
import com.sec.android.app.telvatra.PanelHosting;
import com.sec.android.app.telvatra.QuickToolsPanelView;
import com.sec.android.app.telvatra.TelvaTraCocktailProvider;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The ruler as the edge panel shows it, driven by finger events through the panel's window. */
@RunWith(RobolectricTestRunner.class)
public class RulerViewTest {
    private Application app;
    private float pxPerCm;
    private TelvaTraPrefs stored;
    private SemCocktailBarManager host;
    private int id;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // xdpi is pixels per inch, so dividing by 2.54 gives pixels per centimetre; at 160 dpi
        // that is about 62.99, and every expected length below is built from it.
        pxPerCm = app.getResources().getDisplayMetrics().xdpi / 2.54f;
        stored = TelvaTraPrefs.getInstance(app);
        // Mode 0 is centimetres; the unit tests move it to 1 and the reading to inches.
        stored.setRulerMode(0);
        // Zero calibration makes the scales start at their unstretched size.
        stored.setCalibration(0f, 0f, 0);
        // without consent the compass (the panel's first tool) asks for no frame every frame
        stored.setLocationPermissionGranted(false);
        SemCocktailBarManager.reset();
        host = SemCocktailBarManager.getInstance(app);
        id = PanelHosting.open(app, host);
    }

    @After
    public void tearDown() {
        DeviceProfile.reset();
    }

    /** Picks the ruler in the panel; the provider hands it the stored unit and calibration. */
    private RulerView ruler() throws ReflectiveOperationException {
        // Calling it again after a stored value changes returns the tool as the provider hands it
        // the new values.
        QuickToolsPanelView.callSwitchQTPanel((QuickToolsPanelView) host.getPanel(id), 4);
        ShadowLooper.idleMainLooper();
        return PanelHosting.tool(host, id, 4);
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The search runs from the newest intent backwards, so the latest broadcast with the
        // action wins; with none, the test fails.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no " + action);
    }

    /** A finger on the scale, y px down the ruler's touch area. */
    private static void touch(RulerView ruler, int action, float y) {
        // x is the centimetre scale's horizontal middle in window coordinates, and y is offset
        // from the top of the touch area.
        int[] scale = new int[2];
        int[] area = new int[2];
        ruler.cmRulerImage.getLocationInWindow(scale);
        ruler.touchView.getLocationInWindow(area);
        PanelHosting.touch(ruler.touchView, action, scale[0] + ruler.cmRulerImage.getWidth() / 2f, area[1] + y);
    }

    private static void tap(RulerView ruler, float y) {
        touch(ruler, MotionEvent.ACTION_DOWN, y);
        touch(ruler, MotionEvent.ACTION_UP, y);
        // Advancing 300 after the tap lets delayed work posted by the touch run before assertions.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** Where a view shows in the window, turned as it is drawn. */
    private static Rect shown(View view) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        return shown;
    }

    /** A finger tap on a button, then its unit fade runs out. */
    private static void tap(View button) {
        PanelHosting.tap(button);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    @Test
    public void scalesHaveTheDevicesRealSize() throws Exception {
        RulerView ruler = ruler();
        RulerImageBuilder model = ruler.rulerModel;
        // computeScale(0) is pixels per centimetre and computeScale(1) pixels per inch; the
        // centimetre scale has 10 ticks per centimetre and the inch scale 8 per inch.
        assertEquals(pxPerCm, ruler.markerController.computeScale(0), 0.01f);
        assertEquals(pxPerCm * 2.54f, ruler.markerController.computeScale(1), 0.01f);
        assertEquals(pxPerCm, model.tickPosition(10, true) - model.tickPosition(0, true), 0.01f);
        assertEquals(pxPerCm * 2.54f, model.tickPosition(8, false) - model.tickPosition(0, false), 0.01f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensWithTheScaleOnTheEdgeSideAndTheButtonsWholeBesideIt() throws Exception {
        // Edge area 1 then 0: each value is written and its change notified before the ruler is
        // rebuilt. On area 0 the 1-centimetre tick must be opaque in the bitmap's left column and
        // the marker reversed; on area 1 the tick is in the right column. Each button's visible
        // rectangle must equal its full size and overlap neither the other button nor the scale.
        for (int area = 1; area >= 0; area--) {
            Settings.System.putInt(app.getContentResolver(), "active_edge_area", area);
            app.getContentResolver().notifyChange(Settings.System.getUriFor("active_edge_area"), null);
            RulerView ruler = ruler();
            Bitmap cm = ((BitmapDrawable) ruler.cmRulerImage.getDrawable()).getBitmap();
            int tickY = (int) ruler.rulerModel.tickPosition(10, true);
            int tickX = area == 0 ? 0 : cm.getWidth() - 1;
            assertTrue(android.graphics.Color.alpha(cm.getPixel(tickX, tickY)) > 0);
            assertEquals(area == 0, ruler.markerController.reversed);
            assertEquals(View.VISIBLE, ruler.cmRulerImage.getVisibility());
            assertEquals(View.GONE, ruler.markerView.getVisibility());
            Rect unit = shown(ruler.cmButton);
            Rect calibrate = shown(ruler.calibrateButton);
            Rect scale = shown(ruler.cmRulerImage);
            assertEquals(ruler.cmButton.getWidth() * ruler.cmButton.getHeight(), unit.width() * unit.height());
            assertEquals(ruler.calibrateButton.getWidth() * ruler.calibrateButton.getHeight(), calibrate.width() * calibrate.height());
            assertFalse(Rect.intersects(unit, calibrate) || Rect.intersects(unit, scale) || Rect.intersects(calibrate, scale));
        }
    }

    @Test
    public void markerReadsTheMeasureInTheCurrentUnit() throws Exception {
        RulerView ruler = ruler();
        // A tap 2 centimetres down reads 2.00; switching to inches reads 2 / 2.54 ≈ 0.79, with a
        // description ending in inches.
        tap(ruler, 2 * pxPerCm);
        MarkerController m = ruler.markerController;
        assertEquals("2.00", m.valueText.getText().toString());
        tap(ruler.cmButton);
        assertEquals("0.79", m.valueText.getText().toString());
        assertTrue(m.valueText.getContentDescription().toString().endsWith(" inches"));
    }

    @Test
    public void defaultUnitComesFromTheDeviceProfileElseCm() throws Exception {
        // -1 means no stored unit, so the default is centimetres unless the device profile names
        // inch; the mode is put back to -1 before the second build so that only the profile
        // differs.
        stored.setRulerMode(-1);
        assertEquals(0, ruler().dimenMode);
        stored.setRulerMode(-1);
        DeviceProfile.set("CscFeature_Framework_2ndScreenConfig", "ruler_default_unit,inch");
        assertEquals(1, ruler().dimenMode);
    }

    @Test
    public void unitButtonTapSwitchesScalesAndTellsTheProvider() throws Exception {
        RulerView ruler = ruler();
        // The unit tap must switch to the inch scale, broadcast mode 1, store 1, and give a
        // rebuilt ruler's marker unit 1; the inch button then returns to 0 without entering
        // calibration.
        tap(ruler.cmButton);
        assertFalse(ruler.calibrateMode);
        assertEquals(1, ruler.dimenMode);
        assertEquals(View.VISIBLE, ruler.inchRulerImage.getVisibility());
        assertEquals(View.INVISIBLE, ruler.cmRulerImage.getVisibility());
        assertEquals(1, lastBroadcast("com.sec.android.app.telvatra.RULER_MODE").getIntExtra("selected_ruler_mode", -1));
        assertEquals(1, stored.rulerMode);
        assertEquals(1, ruler().markerController.unit);
        tap(ruler.inchButton);
        assertFalse(ruler.calibrateMode);
        assertEquals(0, ruler.dimenMode);
    }

    @Test
    public void tapShowsAndHidesTheMarker() throws Exception {
        RulerView ruler = ruler();
        // The first tap shows the marker, and a tap elsewhere hides it.
        tap(ruler, 2 * pxPerCm);
        assertEquals(View.VISIBLE, ruler.markerView.getVisibility());
        tap(ruler, 4 * pxPerCm);
        assertEquals(View.GONE, ruler.markerView.getVisibility());
    }

    @Test
    public void draggedMarkerKeepsItsPlaceAcrossHideAndShow() throws Exception {
        RulerView ruler = ruler();
        // A tap at 1 centimetre shows the marker, and a drag moves it to 4; the reading must
        // survive closing, a configuration change and reshowing.
        tap(ruler, pxPerCm);
        touch(ruler, MotionEvent.ACTION_DOWN, pxPerCm);
        touch(ruler, MotionEvent.ACTION_MOVE, 4 * pxPerCm);
        touch(ruler, MotionEvent.ACTION_UP, 4 * pxPerCm);
        assertEquals("4.00", ruler.markerController.valueText.getText().toString());
        host.closeCocktail(id);
        host.configurationChanged(new Configuration(app.getResources().getConfiguration()));
        host.showCocktail(id);
        ShadowLooper.idleMainLooper();
        assertEquals("4.00", ruler.markerController.valueText.getText().toString());
    }

    /** Taps Calibrate, then drags on the scale from y0 over count moves of step px. */
    private static RulerImageBuilder calibrate(RulerView ruler, int y0, int count, int step) {
        // The first move lands at y0 + 41·step and each later one a further step; for y0 200 and
        // step -1 the moves reach 159, 158, 157 and 156.
        tap(ruler.calibrateButton);
        touch(ruler, MotionEvent.ACTION_DOWN, y0);
        for (int i = 1; i <= count; i++) {
            touch(ruler, MotionEvent.ACTION_MOVE, y0 + 40 * step + i * step);
        }
        return ruler.rulerModel;
    }

    @Test
    public void calibrationStepsAndLimits() throws Exception {
        RulerView ruler = ruler();
        // Four upward moves give a left offset of 0.075 and a right offset 3.125 times that;
        // starting from the stored 3.65 or -9.95, six more moves end at 3.7 or -10.025.
        RulerImageBuilder model = calibrate(ruler, 200, 4, -1);
        assertEquals(0.075f, model.leftOffset, 0f);
        assertEquals(0.075f * 3.125f, model.rightOffset, 1e-6f);
        tap(ruler.doneButton);
        stored.setCalibration(3.65f, 0f, 0);
        assertEquals(3.7f, calibrate(ruler(), 200, 6, -1).leftOffset, 1e-6f);
        tap(ruler.doneButton);
        stored.setCalibration(-9.95f, 0f, 0);
        assertEquals(-10.025f, calibrate(ruler(), 200, 6, 1).leftOffset, 1e-6f);
    }

    @Test
    public void calibrationIsSentAndComesBack() throws Exception {
        RulerView ruler = ruler();
        // Five downward moves keep calibration mode with the done button and calibration view
        // shown; done must broadcast -0.1, stretch the scale to pxPerCm × 1.001 and store the
        // value so a rebuilt ruler keeps it.
        calibrate(ruler, 200, 5, 1);
        assertTrue(ruler.calibrateMode);
        assertEquals(View.VISIBLE, ruler.doneButton.getVisibility());
        assertEquals(View.VISIBLE, ruler.calibrateView.getVisibility());
        tap(ruler.doneButton);
        assertFalse(ruler.calibrateMode);
        float cm = lastBroadcast("com.sec.android.app.telvatra.RULER_CALIBRATION_MODE").getFloatExtra("selected_ruler_calibrate_cm_value", 0f);
        assertEquals(-0.1f, cm, 1e-6f);
        float stretched = pxPerCm * 1.001f;
        assertEquals(stretched, ruler.markerController.computeScale(0), 1e-3f);
        assertEquals(cm, stored.calibrationCm, 0f);
        ruler = ruler();
        assertEquals(stretched, ruler.markerController.computeScale(0), 1e-3f);
        assertEquals(stretched, ruler.rulerModel.tickPosition(10, true) - ruler.rulerModel.tickPosition(0, true), 1e-3f);
    }

    @Test
    public void softResetReturnsToTheDefaultUnit() throws Exception {
        // The soft reset is sent to the provider's component; after 300 the open ruler must be
        // back on centimetres and broadcast mode 0.
        stored.setRulerMode(1);
        RulerView ruler = ruler();
        assertEquals(1, ruler.dimenMode);
        app.sendBroadcast(new Intent("com.samsung.intent.action.SETTINGS_SOFT_RESET")
                .setComponent(new ComponentName(app, TelvaTraCocktailProvider.class)));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(0, ruler.dimenMode);
        assertEquals(0, lastBroadcast("com.sec.android.app.telvatra.RULER_MODE").getIntExtra("selected_ruler_mode", -1));
    }

    @Test
    public void configurationChangeRebuildsWithTheSameUnit() throws Exception {
        stored.setRulerMode(1);
        RulerView ruler = ruler();
        View old = ruler.cmRulerImage;
        // The configuration change must replace the centimetre scale view with a new one that has
        // a drawable, while the inch scale stays visible.
        host.configurationChanged(new Configuration(app.getResources().getConfiguration()));
        ShadowLooper.idleMainLooper();
        assertNotNull(ruler.cmRulerImage.getDrawable());
        assertTrue(old != ruler.cmRulerImage);
        assertEquals(View.VISIBLE, ruler.inchRulerImage.getVisibility());
    }
}
