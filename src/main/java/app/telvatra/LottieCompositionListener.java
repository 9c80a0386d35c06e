package app.telvatra;

import android.util.Log;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

/**
 * Shows the view only after a composition has loaded: it binds the result, loops it forever, and
 * then makes the view visible.
 */
public final class LottieCompositionListener implements LottieListener {

    /* Annotation: Animation view that receives the composition */
    public final LottieAnimationView animationView;

    /* Annotation: Constructs composition listener */
    public LottieCompositionListener(LottieAnimationView view) {
        this.animationView = view;
    }

    /* Behavior: Reveal and loop animation */
    @Override
    public final void onResult(final Object composition) {
        // The cast assumes this listener is only registered for compositions. Any other result
        // type throws ClassCastException.
        final LottieComposition comp = (LottieComposition) composition;
        Log.i("Tools.LottieAnimationUtils", "prepareVI() - VI is prepared");
        final LottieAnimationView view = this.animationView;
        // A null view skips all three steps, but the "prepared" line above is still logged.
        if (view != null) {
            // Bind composition data
            view.setComposition(comp);
            // Loop infinitely
            view.setRepeatCount(-1);
            // Make view visible
            view.setVisibility(View.VISIBLE);
        }
    }
}
