/*
 * Holds the paints, ball icon, text size and reset button that LevelRendererView sets up and draws
 * with, plus a leveled flag that makes checkLevel vibrate once when both displayed angles are
 * exactly zero.
 */
package app.level2;

import app.telvatra.DeviceFeatureUtils;
import app.telvatra.FeatureUtils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.widget.Button;
import android.widget.FrameLayout;

public final class LevelRendererState
        extends FrameLayout {
    public final Context context;
    public Button resetButton;
    public Paint strokePaint;
    public Paint textPaint;
    public Drawable icon;
    public Paint fillPaint;
    public Paint centerPaint;
    public Paint shadowPaint;
    public Paint dotPaint;
    public boolean leveled;
    public float textSize;

    public LevelRendererState(Context context) {
        super(context);
        this.context = context;
    }

    public final void checkLevel(Double angleX, Double angleY) {

        // Fires only on a false-to-true change of leveled, so repeated zero readings vibrate once.
        if (angleX == 0.0 && angleY == 0.0 && !leveled) {
            Log.i("Tools.LevelRendererView", " surfaceLeveled - Calling Vibration");

            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            int vibrationIndex = DeviceFeatureUtils.getVibrationIndex(44);
            if (FeatureUtils.hasHapticMotor() && vibrator.hasVibrator()) {
                // A haptic motor together with a vibrator switches the waveform index from 44 to
                // 100.
                vibrationIndex = DeviceFeatureUtils.getVibrationIndex(100);
            }
            vibrator.vibrate(DeviceFeatureUtils.createWaveform(vibrationIndex, DeviceFeatureUtils.MAGNITUDE_TOUCH));
            leveled = true;
        }
        // Rearms only at 1 degree or more on either axis: 0.5 keeps leveled set, -1.0 clears it.
        if (angleX >= 1.0 || angleX <= -1.0 || angleY >= 1.0 || angleY <= -1.0) {
            leveled = false;
        }
    }
}
