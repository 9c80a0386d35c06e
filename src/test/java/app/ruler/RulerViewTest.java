package app.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.telvatra.TelvaTraPrefs;

import com.samsung.android.feature.DeviceProfile;
import com.sec.android.app.telvatra.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RulerViewTest {
    private Application app;
    private float pxPerCm;
    private RelativeLayout panel;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "edge_panel_height", 1000);
        pxPerCm = app.getResources().getDisplayMetrics().xdpi / 2.54f;
    }

    @After
    public void tearDown() {
        DeviceProfile.reset();
    }

    /** Builds the ruler as QuickToolsPanelView.createMissingPanelView does, then shows it on area. */
    private RulerView open(int area, Bundle state) {
        RulerView ruler = new RulerView(app, app);
        ruler.rulerCM = new RulerClickListener(ruler, 0);
        ruler.rulerIN = new RulerClickListener(ruler, 1);
        ruler.unit2In = AnimationUtils.loadAnimation(app, android.R.anim.fade_in);
        ruler.unit2Cm = AnimationUtils.loadAnimation(app, android.R.anim.fade_out);
        ruler.topLayout = new RelativeLayout(app);
        ruler.onPanelStateChanged(area);
        panel = new RelativeLayout(app);
        Robolectric.setupActivity(Activity.class).setContentView(panel, new ViewGroup.LayoutParams(300, 1000));
        ruler.attachLayout(panel);
        ruler.onRestoreState(state);
        ShadowLooper.idleMainLooper();
        return ruler;
    }

    private static Bundle state(int mode, float cm, float in) {
        Bundle b = new Bundle();
        b.putInt("ruler_mode", mode);
        b.putFloat("ruler_cm", cm);
        b.putFloat("ruler_in", in);
        return b;
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no " + action);
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10f, y, 0));
    }

    private String valueAt(MarkerController m, float cm) {
        m.markerPosition = cm * pxPerCm + m.markerOffset;
        m.moveMarker(m.markerPosition);
        return m.valueText.getText().toString();
    }

    @Test
    public void scalesHaveTheDevicesRealSize() {
        RulerView ruler = open(1, state(0, 0f, 0f));
        RulerImageBuilder model = ruler.rulerModel;
        assertEquals(pxPerCm, ruler.markerController.computeScale(0), 0.01f);
        assertEquals(pxPerCm * 2.54f, ruler.markerController.computeScale(1), 0.01f);
        assertEquals(pxPerCm, model.tickPosition(10, true) - model.tickPosition(0, true), 0.01f);
        assertEquals(pxPerCm * 2.54f, model.tickPosition(8, false) - model.tickPosition(0, false), 0.01f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensWithTheScaleOnTheEdgeSide() {
        for (int area = 0; area <= 1; area++) {
            RulerView ruler = open(area, state(0, 0f, 0f));
            Bitmap cm = ((BitmapDrawable) ruler.cmRulerImage.getDrawable()).getBitmap();
            int tickY = (int) ruler.rulerModel.tickPosition(10, true);
            int tickX = area == 0 ? 0 : cm.getWidth() - 1;
            assertTrue(android.graphics.Color.alpha(cm.getPixel(tickX, tickY)) > 0);
            assertEquals(area == 0, ruler.markerController.reversed);
            assertEquals(View.VISIBLE, ruler.cmRulerImage.getVisibility());
            assertEquals(View.GONE, ruler.markerView.getVisibility());
        }
    }

    @Test
    public void markerReadsTheMeasureInTheCurrentUnit() {
        MarkerController m = open(1, state(0, 0f, 0f)).markerController;
        assertEquals("2.00", valueAt(m, 2f));
        m.unit = 1;
        assertEquals("0.79", valueAt(m, 2f));
        assertTrue(m.valueText.getContentDescription().toString().endsWith(" inches"));
    }

    @Test
    public void defaultUnitComesFromTheDeviceProfileElseCm() {
        assertEquals(0, open(1, state(-1, 0f, 0f)).dimenMode);
        DeviceProfile.set("CscFeature_Framework_2ndScreenConfig", "ruler_default_unit,inch");
        assertEquals(1, open(1, state(-1, 0f, 0f)).dimenMode);
    }

    @Test
    public void unitButtonSwitchesScalesAndTellsTheProvider() {
        RulerView ruler = open(1, state(0, 0f, 0f));
        ruler.cmButton.performClick();
        ruler.animator.end();
        assertEquals(1, ruler.dimenMode);
        assertEquals(View.VISIBLE, ruler.inchRulerImage.getVisibility());
        assertEquals(View.INVISIBLE, ruler.cmRulerImage.getVisibility());
        assertEquals(1, lastBroadcast("com.sec.android.app.telvatra.RULER_MODE").getIntExtra("selected_ruler_mode", -1));
        ShadowLooper.idleMainLooper();
        int stored = TelvaTraPrefs.getInstance(app).rulerMode;
        assertEquals(1, stored);
        ruler = open(1, state(stored, 0f, 0f));
        assertEquals(1, ruler.markerController.unit);
    }

    @Test
    public void tapShowsAndHidesTheMarker() {
        RulerView ruler = open(1, state(0, 0f, 0f));
        touch(ruler.touchView, MotionEvent.ACTION_DOWN, 100f);
        touch(ruler.touchView, MotionEvent.ACTION_UP, 100f);
        assertEquals(View.VISIBLE, ruler.markerView.getVisibility());
        touch(ruler.touchView, MotionEvent.ACTION_DOWN, 100f);
        touch(ruler.touchView, MotionEvent.ACTION_UP, 100f);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, ruler.markerView.getVisibility());
    }

    @Test
    public void draggedMarkerKeepsItsPlaceAcrossHideAndShow() {
        RulerView ruler = open(1, state(0, 0f, 0f));
        ruler.showMarker(true);
        MarkerController m = ruler.markerController;
        m.markerPosition = m.markerOffset;
        View bar = m.marker.findViewById(R.id.markerBar);
        touch(bar, MotionEvent.ACTION_DOWN, 100f);
        touch(bar, MotionEvent.ACTION_MOVE, 100f + 3 * pxPerCm);
        touch(bar, MotionEvent.ACTION_UP, 100f + 3 * pxPerCm);
        assertEquals("3.00", ((TextView) m.valueText).getText().toString());
        ruler.onHideQuickToolsPanel();
        ruler.requestReInitView();
        ruler.attachLayout(panel);
        assertEquals("3.00", ruler.markerController.valueText.getText().toString());
        assertEquals(View.VISIBLE, ruler.markerView.getVisibility());
    }

    /** Drags on the ruler in calibration from y0 over count moves of step px. */
    private RulerImageBuilder calibrate(RulerView ruler, int y0, int count, int step) {
        ruler.calibrateButton.performClick();
        touch(ruler.touchView, MotionEvent.ACTION_DOWN, y0);
        for (int i = 1; i <= count; i++) {
            touch(ruler.touchView, MotionEvent.ACTION_MOVE, y0 + 40 * step + i * step);
        }
        return ruler.rulerModel;
    }

    @Test
    public void calibrationStepsAndLimits() {
        RulerImageBuilder model = calibrate(open(1, state(0, 0f, 0f)), 500, 4, -1);
        assertEquals(0.075f, model.leftOffset, 0f);
        assertEquals(0.075f * 3.125f, model.rightOffset, 1e-6f);
        assertEquals(3.7f, calibrate(open(1, state(0, 3.65f, 0f)), 500, 6, -1).leftOffset, 1e-6f);
        assertEquals(-10.025f, calibrate(open(1, state(0, -9.95f, 0f)), 500, 6, 1).leftOffset, 1e-6f);
    }

    @Test
    public void calibrationIsSentAndComesBack() {
        RulerView ruler = open(1, state(0, 0f, 0f));
        calibrate(ruler, 500, 5, 1);
        assertTrue(ruler.calibrateMode);
        assertEquals(View.VISIBLE, ruler.doneButton.getVisibility());
        assertEquals(View.VISIBLE, ruler.calibrateView.getVisibility());
        ruler.doneButton.performClick();
        assertFalse(ruler.calibrateMode);
        Intent sent = lastBroadcast("com.sec.android.app.telvatra.RULER_CALIBRATION_MODE");
        float cm = sent.getFloatExtra("selected_ruler_calibrate_cm_value", 0f);
        assertEquals(-0.1f, cm, 1e-6f);
        float stretched = pxPerCm * 1.001f;
        assertEquals(stretched, ruler.markerController.computeScale(0), 1e-3f);
        ShadowLooper.idleMainLooper();
        TelvaTraPrefs stored = TelvaTraPrefs.getInstance(app);
        assertEquals(cm, stored.calibrationCm, 0f);
        ruler = open(1, state(0, stored.calibrationCm, stored.calibrationMm));
        assertEquals(stretched, ruler.markerController.computeScale(0), 1e-3f);
        assertEquals(stretched, ruler.rulerModel.tickPosition(10, true) - ruler.rulerModel.tickPosition(0, true), 1e-3f);
    }

    @Test
    public void softResetReturnsToTheDefaultUnit() {
        Bundle b = state(1, 0f, 0f);
        b.putBoolean("soft_reset_extra", true);
        assertEquals(0, open(1, b).dimenMode);
        assertEquals(0, lastBroadcast("com.sec.android.app.telvatra.RULER_MODE").getIntExtra("selected_ruler_mode", -1));
    }

    @Test
    public void configurationChangeRebuildsWithTheSameUnit() {
        RulerView ruler = open(1, state(1, 0f, 0f));
        View old = ruler.cmRulerImage;
        ruler.onConfigurationChanged(new Configuration());
        assertNotNull(ruler.cmRulerImage.getDrawable());
        assertTrue(old != ruler.cmRulerImage);
        assertEquals(View.VISIBLE, ruler.inchRulerImage.getVisibility());
    }
}
