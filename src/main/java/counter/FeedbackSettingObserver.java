/*
 * Copies a changed system setting into FeedbackController and mirrors it on a button's selected
 * state. The kind number decides which setting and which button.
 */
package counter;

import app.telvatra.ToolsUtils;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

public final class FeedbackSettingObserver extends ContentObserver {
    /**
     * 0 watches the sound effects setting. Any other value watches the counter haptic setting that
     * onFeedbackButtonClick writes.
     */
    public final int feedbackKind;
    public final FeedbackController controller;

    public FeedbackSettingObserver(FeedbackController feedbackController, Handler handler, int kind) {
        super(handler);
        this.feedbackKind = kind;
        this.controller = feedbackController;
    }

    @Override
    public final void onChange(boolean z) {
        switch (this.feedbackKind) {
            case 0:
                super.onChange(z);
                FeedbackController feedbackController = this.controller;
                // An absent setting reads as 0, which leaves the sound button unselected.
                // soundButton must already be bound.
                feedbackController.soundEffects = Settings.System.getInt(feedbackController.context.getContentResolver(), "sound_effects_enabled", 0);
                Log.i("Tools.Feedback", "SoundFeedBackSettingObserver" + feedbackController.soundEffects);
                feedbackController.soundButton.setSelected(feedbackController.soundEffects != 1 ? false : true);
                break;
            default:
                super.onChange(z);
                FeedbackController feedbackController2 = this.controller;
                // Same 0 default. The value is also sent to usage logging as 1 or 0 before the
                // vibrate button's selected state is updated.
                feedbackController2.vibrationFeedback = Settings.System.getInt(feedbackController2.context.getContentResolver(), "counter_haptic_feedback_enabled", 0);
                if (feedbackController2.vibrationFeedback == 1) {
                    ToolsUtils.sendSaLogging(feedbackController2.context, "235", "2376", "Counter Vibration", 1L);
                } else {
                    ToolsUtils.sendSaLogging(feedbackController2.context, "235", "2376", "Counter Vibration", 0L);
                }
                Log.i("Tools.Feedback", "VibrationFeedBackSettingObserver" + feedbackController2.vibrationFeedback);
                feedbackController2.vibrateButton.setSelected(feedbackController2.vibrationFeedback != 1 ? false : true);
                break;
        }
    }
}
