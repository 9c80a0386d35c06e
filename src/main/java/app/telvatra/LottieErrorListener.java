package app.telvatra;

import android.util.Log;

import com.airbnb.lottie.LottieListener;

/**
 * Failure callback. It logs a fixed file name and ignores the error object it receives.
 */
public final class LottieErrorListener implements LottieListener {

    /* Behavior: Log parse failure */
    @Override
    public final void onResult(final Object error) {
        // Diagnostic for invalid files
        Log.e("Tools.LottieAnimationUtils", "Unable to parse json composition : compass_calibration_help_light.json");
    }
}
