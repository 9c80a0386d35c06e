/*
 * Opens the quick-tools panel on the counter tool in a fake edge-panel host, drives it with taps
 * and checks the resulting text, visibility, vibration and accessibility announcements. It also
 * checks the counter_SET_MAX_GOAL broadcasts that the counter sends to the provider. setUp writes
 * the stored counter state before opening the panel, and show switches panels so the counter
 * reloads whatever store last wrote. Each tap helper idles the main looper for 500 ms, so
 * animations and posted work finish before the asserts. The goal dialog is reached through
 * counter.dialog, which the tests expect to be null once the dialog has closed.
 */
package counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import app.telvatra.TelvaTraPrefs;

import com.samsung.android.cocktailbar.SemCocktailBarManager;
import com.sec.android.app.telvatra.PanelHosting;
import com.sec.android.app.telvatra.QuickToolsPanelView;
import com.sec.android.app.telvatra.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The tally counter in the edge panel's window, driven with finger taps as the user drives it. */
@RunWith(RobolectricTestRunner.class)
public class CounterViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SemCocktailBarManager host;
    private int id;
    /**
     * Re-read by show after a panel switch, so the helpers act on the counter the panel currently
     * holds.
     */
    private CounterView counter;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // The provider's store outlives a test's application: each test opens the panel on the
        // counter with no goal, count 0 and vibration on, as the counter leaves it after a clear.
        TelvaTraPrefs.getInstance(app).setActivePanel(1);
        // Goal status OFF, vibration ON, goal 99999 and count 0; cancelKeepsNoGoal checks that the
        // counter holds these as 2 and 99999.
        store("OFF", "ON", 99999, 0);
        // Reset before getInstance, so the panel opens in a fresh host with no cocktail from an
        // earlier test.
        SemCocktailBarManager.reset();
        host = SemCocktailBarManager.getInstance(app);
        id = PanelHosting.open(app, host);
        idle();
        // Tool index 1 matches the active panel set above.
        counter = PanelHosting.tool(host, id, 1);
    }

    private void store(String goalStatus, String vibration, int goal, int count) {
        final TelvaTraPrefs state = TelvaTraPrefs.getInstance(app);
        state.setCounterModeStatus(goalStatus);
        state.setCounterVibrationStatus(vibration);
        state.setCounterMaxValue(goal);
        state.setCounterValue(count);
    }

    /** Switches the panel to the counter; the provider answers with the state it stores. */
    private void show() throws ReflectiveOperationException {
        // Switching to panel 1 makes the provider answer with the stored state, and idling
        // delivers that answer before the counter is re-read.
        QuickToolsPanelView.callSwitchQTPanel((QuickToolsPanelView) host.getPanel(id), 1);
        idle();
        counter = PanelHosting.tool(host, id, 1);
    }

    private static void idle() {
        // Advances the main looper by 500 ms of simulated time, which covers the counter's 50 ms
        // animation and any delayed posts within that span.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private void tap(int viewId) {
        tap(counter.view.findViewById(viewId));
    }

    private static void tap(View view) {
        PanelHosting.tap(view);
        idle();
    }

    /** The last state the panel sent to the provider. */
    private Intent sent() {
        // Scans from the newest broadcast backwards for the counter's action. It returns null if
        // the panel sent none, so a caller's getIntExtra would then throw.
        final List<Intent> intents = shadowOf(app).getBroadcastIntents();
        for (int i = intents.size() - 1; i >= 0; i--) {
            if ("com.sec.android.app.telvatra.counter_SET_MAX_GOAL".equals(intents.get(i).getAction())) {
                return intents.get(i);
            }
        }
        return null;
    }

    /** The last text spoken through announceForAccessibility. */
    private String spoken() {
        // Keeps the text of the last announcement event. getText is a list, so one spoken "1"
        // reads back as "[1]".
        String text = null;
        for (AccessibilityEvent event : shadowOf(app.getSystemService(AccessibilityManager.class)).getSentAccessibilityEvents()) {
            if (event.getEventType() == AccessibilityEvent.TYPE_ANNOUNCEMENT) {
                text = event.getText().toString();
            }
        }
        return text;
    }

    private boolean vibrated() {
        // Non-null attributes mean the shadow vibrator was used at some point in this test.
        return shadowOf(app.getSystemService(Vibrator.class)).getVibrationAttributesFromLastVibration() != null;
    }

    private String shown() {
        return counter.counterText.getText().toString();
    }

    private AlertDialog openGoalDialog(String goal) {
        tap(R.id.counter_goal_button);
        final AlertDialog dialog = counter.dialog;
        // With null, the field keeps whatever the dialog opened with.
        if (goal != null) {
            counter.inputField.setText(goal);
        }
        return dialog;
    }

    private void setGoal(String goal) {
        tap(openGoalDialog(goal).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static Rect bounds(View view) {
        // Window coordinates put the panel and every control in one frame, so containment and
        // overlap can be compared directly.
        final int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void everyControlIsWholeAndApartInThePanel() {
        final int[] ids = {R.id.current_counter_text, R.id.flashlight_increase_value_button, R.id.flashlight_decrease_value_button,
                R.id.counter_dial_ring, R.id.flashlight_intensity_button, R.id.counter_goal_button};
        final Rect panel = bounds(counter.view);
        final Rect[] controls = new Rect[ids.length];
        for (int i = 0; i < ids.length; i++) {
            controls[i] = bounds(counter.view.findViewById(ids[i]));
            // Each control must have a non-empty area and lie wholly inside the panel.
            assertTrue(controls[i] + " in " + panel, !controls[i].isEmpty() && panel.contains(controls[i]));
            // j < i checks each pair once; for six controls, that is 15 pairs that must not
            // overlap.
            for (int j = 0; j < i; j++) {
                assertFalse(controls[j] + " and " + controls[i], Rect.intersects(controls[j], controls[i]));
            }
        }
    }

    @Test
    public void countUpVibratesAnnouncesAndReachesTheProvider() {
        // Announcements are recorded only while accessibility is enabled.
        shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabled(true);
        tap(R.id.flashlight_increase_value_button);
        assertEquals("[1]", spoken());
        assertEquals("1", shown());
        assertTrue(vibrated());
        assertEquals(1, sent().getIntExtra("counter_value", -1));
        // Once the count is above 0, the reset button is shown.
        assertEquals(View.VISIBLE, counter.mCounterResetButton.getVisibility());
    }

    @Test
    public void countUpStopsAt9999() {
        // The field is set directly so the count starts at 9999 without 9999 taps; one more tap
        // must leave it there.
        counter.counterValue = 9999;
        tap(R.id.flashlight_increase_value_button);
        assertEquals(9999, counter.counterValue);
    }

    @Test
    public void minusCountsDownAndStopsAtZero() {
        tap(R.id.flashlight_increase_value_button);
        tap(R.id.flashlight_decrease_value_button);
        assertEquals("0", shown());
        assertEquals(0, sent().getIntExtra("counter_value", -1));
        // At 0 the minus button is disabled, so the next tap leaves the count unchanged.
        assertFalse(counter.decrementButton.isEnabled());
        tap(R.id.flashlight_decrease_value_button);
        assertEquals(0, counter.counterValue);
    }

    @Test
    public void tapsDuringTheAnimationStillReachTheProvider() {
        // The second tap lands before the first one's 50 ms animation ends.
        final int[] at = new int[2];
        counter.incrementButton.getLocationInWindow(at);
        for (int i = 0; i < 2; i++) {
            // Raw down and up events are sent 1 px inside the button with no idle in between, so
            // both taps arrive before the first animation ends. If a tap were dropped, the count
            // would end at 1.
            PanelHosting.touch(counter.incrementButton, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1);
            PanelHosting.touch(counter.incrementButton, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1);
        }
        idle();
        assertEquals(2, sent().getIntExtra("counter_value", -1));
    }

    @Test
    public void resetReturnsToZero() {
        tap(R.id.flashlight_increase_value_button);
        tap(R.id.flashlight_increase_value_button);
        // Reset sends 0 to the provider and hides the reset button again.
        tap(R.id.counter_reset);
        assertEquals("0", shown());
        assertEquals(0, sent().getIntExtra("counter_value", -1));
        assertEquals(View.INVISIBLE, counter.mCounterResetButton.getVisibility());
    }

    @Test
    public void theProvidersStateIsRestoredWhenTheCounterIsShown() throws ReflectiveOperationException {
        // Goal on, vibration off, goal 20 and count 7 are stored, then show reloads them into the
        // counter.
        store("ON", "OFF", 20, 7);
        show();
        assertEquals("7", shown());
        assertEquals("/20", counter.maxText.getText().toString());
        assertEquals(View.VISIBLE, counter.maxText.getVisibility());
        assertFalse(counter.mCounterGoalFeedbackController.vibrateButton.isSelected());
        assertTrue(counter.goalButton.isSelected());
    }

    @Test
    public void setGoalShowsItAndSendsIt() {
        setGoal("25");
        assertEquals("/25", counter.maxText.getText().toString());
        assertEquals(View.VISIBLE, counter.maxText.getVisibility());
        assertEquals(25, sent().getIntExtra("counter_max_value", -1));
        assertEquals("ON", sent().getStringExtra("counter_status_value"));
        // Pressing Set closes the dialog and clears the field.
        assertNull(counter.dialog);
    }

    @Test
    public void goalDialogSetIsEnabledOnlyFor1To9999() {
        final AlertDialog dialog = openGoalDialog(null);
        final View set = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // An empty field leaves Set disabled; only 1 to 9999 enables it.
        assertFalse(set.isEnabled());
        counter.inputField.setText("0");
        assertFalse(set.isEnabled());
        counter.inputField.setText("9999");
        assertTrue(set.isEnabled());
        counter.inputField.setText("");
        assertFalse(set.isEnabled());
        counter.inputField.setText("1");
        assertTrue(set.isEnabled());
        // Five digits cannot be typed: the field keeps four.
        counter.inputField.setText("12345");
        assertEquals("1234", counter.inputField.getText().toString());
        // Leading zeros are stripped, so "007" becomes "7", which is in range.
        counter.inputField.setText("007");
        assertEquals("7", counter.inputField.getText().toString());
        assertTrue(set.isEnabled());
    }

    @Test
    public void cancelKeepsNoGoal() {
        tap(openGoalDialog("5").getButton(AlertDialog.BUTTON_NEGATIVE));
        // The typed 5 is dropped: status and goal stay as setUp left them.
        assertEquals(2, counter.counterStatus);
        assertEquals(99999, counter.maxValue);
        assertNull(counter.dialog);
    }

    @Test
    public void clearGoalHidesItAndSendsOff() {
        setGoal("3");
        // With a goal set, the goal button clears the goal instead of opening the dialog.
        tap(R.id.counter_goal_button);
        assertEquals(99999, counter.maxValue);
        assertEquals(View.INVISIBLE, counter.maxText.getVisibility());
        assertEquals("OFF", sent().getStringExtra("counter_status_value"));
        assertEquals(99999, sent().getIntExtra("counter_max_value", -1));
    }

    @Test
    public void goalReachedPopsAndAboveTheGoalTurnsAlert() {
        setGoal("1");
        shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabled(true);
        // With goal 1, the first tap reaches it: the counter announces "1 of 1", vibrates, keeps
        // the container visible and uses the default color.
        tap(R.id.flashlight_increase_value_button);
        assertEquals("[1 of 1]", spoken());
        assertTrue(vibrated());
        assertEquals(View.VISIBLE, counter.counterContainer.getVisibility());
        assertEquals(app.getColor(R.color.counter_text_default), counter.counterText.getCurrentTextColor());
        // A second tap goes past the goal: the text turns to the alert color and the container is
        // hidden.
        tap(R.id.flashlight_increase_value_button);
        assertEquals(app.getColor(R.color.counter_text_alert), counter.counterText.getCurrentTextColor());
        assertEquals(View.INVISIBLE, counter.counterContainer.getVisibility());
    }

    @Test
    public void vibrationToggleWritesTheSettingAndSendsIt() {
        tap(R.id.flashlight_intensity_button);
        // Each toggle writes counter_haptic_feedback_enabled, 0 then 1, and sends the matching OFF
        // or ON.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "counter_haptic_feedback_enabled", -1));
        assertFalse(counter.mCounterGoalFeedbackController.vibrateButton.isSelected());
        assertEquals("OFF", sent().getStringExtra("counter_vibration_status_value"));
        tap(R.id.flashlight_intensity_button);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "counter_haptic_feedback_enabled", -1));
        assertEquals("ON", sent().getStringExtra("counter_vibration_status_value"));
    }

    @Test
    public void vibrationSettingChangedElsewhereIsMirrored() {
        Settings.System.putInt(app.getContentResolver(), "counter_haptic_feedback_enabled", 0);
        // A write made from outside the counter reaches its settings observer on idle; after that,
        // a tap does not vibrate.
        idle();
        assertFalse(counter.mCounterGoalFeedbackController.vibrateButton.isSelected());
        tap(R.id.flashlight_increase_value_button);
        assertFalse(vibrated());
    }

    @Test
    public void dialogIsPlacedAgainAfterRotation() {
        openGoalDialog(null);
        final Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The rotation is delivered through the host, which passes the new configuration on to the
        // panel.
        host.configurationChanged(landscape);
        idle();
        // In landscape the open dialog is placed again, at the top right.
        assertEquals(Gravity.TOP | Gravity.RIGHT, counter.dialog.getWindow().getAttributes().gravity);
    }

    @Test
    public void dialogClosesOnFoldSystemDialogsAndPanelHide() {
        openGoalDialog(null);
        // Three separate closers are checked, with the dialog reopened before each: a fold change,
        // ACTION_CLOSE_SYSTEM_DIALOGS and closing the panel.
        counter.mFoldStateChangeListener.onFoldStateChanged(true);
        idle();
        assertNull(counter.dialog);
        openGoalDialog(null);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        idle();
        assertNull(counter.dialog);
        openGoalDialog(null);
        host.closeCocktail(id);
        idle();
        assertNull(counter.dialog);
    }
}
