/*
 * Checks the sizing, fading and touch helpers of ToolsUtils and the FeatureUtils device checks
 * under Robolectric, with DeviceProfile values set inside a test and cleared after each one. Panel
 * height and width come either from the edge panel values in Settings.Global or from dimension
 * resources, depending on whether the profile marks the device as foldable or a tablet and on the
 * orientation qualifier. sized() runs updateLayoutSize on a fresh view so each case can read the
 * layout params it produced. The touch test lays out two small buttons in a real activity and taps
 * just beside each one.
 */
package app.telvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.samsung.android.feature.DeviceProfile;
import com.sec.android.app.telvatra.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private final Resources res = app.getResources();

    /**
     * Clears the profile values a test set, so the next test again starts from the profile
     * panelSizeFollowsTheDeviceProfile checks first: not foldable and not a tablet.
     */
    @After
    public void restoreProfile() {
        DeviceProfile.reset();
    }

    /**
     * The 1x1 params only give updateLayoutSize something to overwrite; callers read the height
     * and width written into them, not a measured size.
     */
    private View sized() {
        View view = new View(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        ToolsUtils.updateLayoutSize(view, app);
        return view;
    }

    @Test
    public void panelHeightIsTheEdgeSettingElseTheDimen() {
        Settings.Global.putInt(resolver, "edge_panel_height", 1234);
        assertEquals(1234, ToolsUtils.getEdgePanelHeight(app, false));
        // A stored 0 counts as unset: the result falls back to the fold_edge_panel_size dimension
        // instead of returning 0.
        Settings.Global.putInt(resolver, "edge_panel_height", 0);
        assertEquals(res.getDimensionPixelSize(R.dimen.fold_edge_panel_size), ToolsUtils.getEdgePanelHeight(app, false));
    }

    @Test
    public void panelSizeFollowsTheDeviceProfile() {
        // The stand-in phone: every tool available, not foldable, a panel of the phone's size.
        assertTrue(FeatureUtils.hasTorchBrightness());
        assertTrue(FeatureUtils.hasHapticMotor());
        assertFalse(FeatureUtils.isFoldable());
        assertFalse(FeatureUtils.isTabletDevice());
        View phone = sized();
        assertEquals((int) res.getDimension(R.dimen.panel_height), phone.getLayoutParams().height);
        assertEquals((int) res.getDimension(R.dimen.panel_width), phone.getLayoutParams().width);
        // Called only for its side effect; the result is dropped and the static
        // calibrationSupported flag it sets is what gets checked.
        ToolsUtils.getRulerCmReference(app);
        assertTrue(ToolsUtils.calibrationSupported);
        assertEquals(1f, ToolsUtils.getDisplayScaleRatio(), 0f);

        // A foldable changes only the width.
        DeviceProfile.set("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD", "true");
        // The flag takes effect on the next call within the same test, so the fold case runs
        // without a restart.
        assertTrue(FeatureUtils.isFoldable());
        View fold = sized();
        assertEquals((int) res.getDimension(R.dimen.panel_height), fold.getLayoutParams().height);
        assertEquals((int) res.getDimension(R.dimen.fold_panel_width_portrait), fold.getLayoutParams().width);

        // A tablet in landscape takes shares of the edge panel settings (10% and 50%).
        DeviceProfile.set("ro.build.characteristics", "tablet");
        // The leading plus adds landscape to the current qualifiers instead of replacing them.
        RuntimeEnvironment.setQualifiers("+land");
        Settings.Global.putInt(resolver, "edge_panel_height", 1000);
        Settings.Global.putInt(resolver, "edge_panel_width", 500);
        View tablet = sized();
        // The foldable flag is still set, yet the tablet landscape rule wins: 1000 × 0.1 = 100 for
        // the height and 500 × 0.5 = 250 for the width.
        assertEquals(100, tablet.getLayoutParams().height);
        assertEquals(250, tablet.getLayoutParams().width);
    }

    @Test
    public void aTabletInLandscapeWithoutTheWidthSettingKeepsTheDefaultWidth() {
        DeviceProfile.set("ro.build.characteristics", "tablet");
        RuntimeEnvironment.setQualifiers("+land");
        // No edge_panel_width is stored in this test, so even a landscape tablet keeps the
        // panel_width dimension; only the width is checked.
        assertEquals((int) res.getDimension(R.dimen.panel_width), sized().getLayoutParams().width);
    }

    @Test
    public void fadeOutLeavesViewAndChildrenGone() {
        FrameLayout parent = new FrameLayout(app);
        View child = new View(app);
        parent.addView(child);
        ToolsUtils.fadeVisibility(parent, View.GONE);
        // The change is animated, so 300 ms of looper time passes before visibility is read; the
        // child ending GONE shows the helper also sets views below the parent.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, parent.getVisibility());
        assertEquals(View.GONE, child.getVisibility());
    }

    @Test
    public void touchesNearEitherSmallButtonReachIt() {
        // A set-up activity gives the buttons a window and a layout pass, so they have bounds for
        // the delegate to enlarge.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        ImageButton first = new ImageButton(activity);
        ImageButton second = new ImageButton(activity);
        FrameLayout.LayoutParams far = new FrameLayout.LayoutParams(40, 40);
        far.leftMargin = 200;
        far.topMargin = 200;
        parent.addView(first, new FrameLayout.LayoutParams(40, 40));
        // first covers 0..40 on both axes and second covers 200..240; both are 40 square.
        parent.addView(second, far);
        activity.setContentView(parent);
        int[] clicks = new int[2];
        first.setOnClickListener(v -> clicks[0]++);
        second.setOnClickListener(v -> clicks[1]++);
        // Runs the layout pass so both buttons have their final bounds before the delegate is
        // attached.
        ShadowLooper.idleMainLooper();

        // Both taps below miss the 40-square buttons but lie within 20 of them: (55, 55) is 15
        // past first's corner, and (255, 190) is 15 right of second and 10 above it.
        ToolsUtils.attachTouchDelegate(parent, first, second, 20);
        // Runs anything attachTouchDelegate queued on the main looper before the taps arrive.
        ShadowLooper.idleMainLooper();
        tap(parent, 55, 55);
        tap(parent, 255, 190);
        assertEquals(1, clicks[0]);
        assertEquals(1, clicks[1]);
    }

    /**
     * A down and an up at the same point, 10 ms apart, form a plain click; the click itself is
     * posted from the up, so the final idle is what lets the listener run.
     */
    private static void tap(View parent, float x, float y) {
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
