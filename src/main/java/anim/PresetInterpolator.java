package anim;

import app.interpolator.CubicBezierInterpolator;

/**
 * The shared preset cubic-bezier easing under the name the counter's goal pop uses.
 */
public class PresetInterpolator extends CubicBezierInterpolator {
    public PresetInterpolator(int preset) {
        super(preset);
    }
}
