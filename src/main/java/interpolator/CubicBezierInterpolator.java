package interpolator;

/** The tools menu's name for app.interpolator.CubicBezierInterpolator. */
public class CubicBezierInterpolator extends app.interpolator.CubicBezierInterpolator {
    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        super(x1, y1, x2, y2);
    }
}
