package app.interpolator;

import android.view.animation.Interpolator;

/**
 * Cubic-bezier easing from (0,0) to (1,1) through two control points, given directly or as a
 * preset number. Presets: 1 ease-out, 2 ease-in-out (fades), 3 standard, 4 ease-in; any other
 * number is linear.
 */
public class CubicBezierInterpolator implements Interpolator {
    private static final float[][] PRESETS = {
            {0f, 0f, 1f, 1f},
            {0.22f, 0.25f, 0f, 1f},
            {0.33f, 0f, 0.3f, 1f},
            {0.33f, 0f, 0.67f, 1f},
            {0.42f, 0f, 1f, 1f},
    };
    private final float x1, y1, x2, y2;

    public CubicBezierInterpolator(int preset) {
        this(PRESETS[preset > 0 && preset < PRESETS.length ? preset : 0]);
    }

    private CubicBezierInterpolator(float[] p) {
        this(p[0], p[1], p[2], p[3]);
    }

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    private static float bezier(float t, float p1, float p2) {
        final float u = 1f - t;
        return 3f * u * u * t * p1 + 3f * u * t * t * p2 + t * t * t;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0f || input >= 1f) {
            return input <= 0f ? 0f : 1f;
        }
        // x(t) rises from 0 to 1, so the t giving x = input is found by halving.
        float lo = 0f, hi = 1f, t = input;
        for (int i = 0; i < 24; i++) {
            t = (lo + hi) / 2f;
            if (bezier(t, x1, x2) < input) lo = t; else hi = t;
        }
        return bezier(t, y1, y2);
    }
}
