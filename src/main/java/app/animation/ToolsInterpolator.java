package app.animation;

import app.interpolator.CubicBezierInterpolator;

/**
 * The shared preset cubic-bezier easing under the name the counter's count animation uses.
 */
public class ToolsInterpolator extends CubicBezierInterpolator {
    public ToolsInterpolator(int preset) {
        super(preset);
    }
}
