/*
 * Holds the counter's feedback state: the haptic and sound switches stored in Settings.System,
 * their buttons, and the vibrator. setSoundButtonView, setVibrateButtonView and setVibrator must
 * run before the methods that use those fields, because none of them null-checks the sound button.
 * initVibrationView seeds the haptic setting, caches both settings, marks the vibrate button, and
 * registers one observer per setting on the main looper. The toggle and status methods then write
 * the settings, update the cached values and button, or play an effect.
 */
package counter;

import app.telvatra.DeviceFeatureUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public final class FeedbackController extends View {
    public final Context context;
    public FeedbackSettingObserver hapticObserver;
    public FeedbackSettingObserver soundObserver;
    /**
     * A cached copy of sound_effects_enabled, where 1 means on. It is refreshed only when
     * initVibrationView reads the setting.
     */
    public int soundEffects;
    public View soundButton;
    /**
     * Holds 1 after vibration is turned on and 2 after it is turned off. It starts at 1.
     */
    public int mVibrateState = 1;
    public Button vibrateButton;
    /**
     * A cached copy of counter_haptic_feedback_enabled. The button shows as selected only when
     * this is exactly 1.
     */
    public int vibrationFeedback;
    public Vibrator vibrator;

    public FeedbackController(final Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The haptic type is mapped to a vibration index and played with the touch magnitude type.
     */
    public static VibrationEffect createTouchEffect(final int hapticType) {
        return DeviceFeatureUtils.createWaveform(
                DeviceFeatureUtils.getVibrationIndex(hapticType), DeviceFeatureUtils.MAGNITUDE_TOUCH
        );
    }

    public final View getSoundButtonView() {
        return this.soundButton;
    }

    public final Button getVibrateButtonView() {
        return this.vibrateButton;
    }

    public final int getVibrationFeedback() {
        return this.vibrationFeedback;
    }

    public final Vibrator getVibrator() {
        return this.vibrator;
    }

    public final void initVibrationView() {
        Log.i("Tools.Feedback", "initVibrationView: ");
        // soundButton must already be set, because it is used here without a null check.
        this.soundButton.setVisibility(View.GONE);
        // A default of -1 marks a missing setting, which is then stored as 1 so that haptics start
        // enabled.
        if (Settings.System.getInt(this.context.getContentResolver(),
                "counter_haptic_feedback_enabled", -1) == -1)
            Settings.System.putInt(this.context.getContentResolver(),
                    "counter_haptic_feedback_enabled", 1);
        this.vibrationFeedback = Settings.System.getInt(this.context.getContentResolver(),
                "counter_haptic_feedback_enabled", 0);
        this.soundEffects = Settings.System.getInt(this.context.getContentResolver(),
                "sound_effects_enabled", 0);
        final Button vibrateButton = this.vibrateButton;
        if (vibrateButton != null)
            vibrateButton.setSelected(this.vibrationFeedback == 1);
        Log.i("Tools.Feedback", "registerVibrationFeedBackObserver: ");
        // The null checks make repeated calls register each observer only once. The last
        // constructor argument is 1 for the haptic observer and 0 for the sound observer.
        if (this.hapticObserver == null) {
            this.hapticObserver = new FeedbackSettingObserver(this, new Handler(Looper.getMainLooper()), 1);
            this.context.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("counter_haptic_feedback_enabled"), false, this.hapticObserver);
        }
        if (this.soundObserver == null) {
            this.soundObserver = new FeedbackSettingObserver(this, new Handler(Looper.getMainLooper()), 0);
            this.context.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("sound_effects_enabled"), false, this.soundObserver);
        }
    }

    public final void setSoundButtonView(final View view) {
        this.soundButton = view;
    }

    public final void setVibrateButtonView(final Button button) {
        this.vibrateButton = button;
        // Throws if button is null. The description joins two string resources with a space.
        button.setContentDescription(
                this.context.getString(2131558490)
                        + " " + this.context.getString(2131558492)
        );
    }

    public final void vibrate(final int hapticType) {
        final VibrationEffect effect = createTouchEffect(hapticType);
        // vibrator must already be set through setVibrator.
        this.vibrator.vibrate(effect);
    }

    public final void toggleSoundEffect() {
        Log.i("Tools.Feedback", "setCounterFeedbackSound: ");
        // The new value is the opposite of the cached soundEffects, and the field is not changed
        // here.
        if (this.soundEffects == 1)
            Settings.System.putInt(this.context.getContentResolver(), "sound_effects_enabled", 0);
        else
            Settings.System.putInt(this.context.getContentResolver(), "sound_effects_enabled", 1);
    }

    public final void setVibrator(final Vibrator vibrator) {
        this.vibrator = vibrator;
    }

    public final void updateVibrateButton() {
        Log.i("Tools.Feedback", "setVibrateButtonVisibility: ");
        // The button is visible (0) only when a vibrator is set and reports hardware. Otherwise it
        // is GONE.
        if (this.vibrator != null && this.vibrator.hasVibrator())
            this.vibrateButton.setVisibility(0);
        else
            this.vibrateButton.setVisibility(View.GONE);
    }

    public final void turnVibrationOff() {
        Log.i("Tools.Feedback", "setVibrateStatusOff: ");
        // Writes the setting before updating the cached state, then announces the change through
        // accessibility.
        Settings.System.putInt(context.getContentResolver(), "counter_haptic_feedback_enabled", 0);
        this.mVibrateState = 2;
        this.vibrationFeedback = 0;
        this.vibrateButton.setSelected(false);
        this.vibrateButton.announceForAccessibility(
                context.getString(2131558490) + " " + context.getString(2131558491));
    }

    public final void setVibrateStatusOn(final VibrationEffect effect) {
        Log.i("Tools.Feedback", "setVibrateStatusOn: " + effect);
        // Plays the given effect as feedback. Unlike turnVibrationOff, this writes nothing to
        // Settings.System, so only the cached state and the button change.
        this.vibrator.vibrate(effect);
        this.mVibrateState = 1;
        this.vibrationFeedback = 1;
        this.vibrateButton.setSelected(true);
    }
}
