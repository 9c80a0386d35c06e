package app.settings;

import android.content.Context;
import android.graphics.Paint;

import app.telvatra.DeviceUtils;

/**
 * Scale values shared by the ruler's image builder and marker, and the paints its scales are drawn
 * with. The ruler is 86% of the edge panel's height; one mm is a tenth of the device's real cm.
 */
public final class RulerSettings {
    /** Display size ratio (user over initial size), kept for the scales. */
    public static float scaleRatio;
    /** Height of the scale bitmaps in px: bottom margin, ruler and top gap. */
    public static float rulerTotalHeight;
    /** mm ticks drawn on the cm scale (172 is 17.2 cm). */
    public static float calibratedScale;
    /** px one calibration step takes from a tick spacing: a hundredth of a mm. */
    public static float offsetFactor;

    private RulerSettings() {
    }

    /**
     * Ruler length in mm at the real size, with the mm spacing shortened by offset calibration
     * steps. Example: a 1720 px ruler at 20 px per mm gives 86 mm.
     */
    public static float getScale(Context context, float offset) {
        final float pxPerMm = DeviceUtils.getRulerCmReference(context) / 10.0f;
        offsetFactor = pxPerMm / 100.0f;
        return DeviceUtils.getEdgePanelHeight(context, false) * 0.86f / (pxPerMm - offset * offsetFactor);
    }

    /** Label paint: text of sizePx in color. */
    public static Paint createPaint(int color, int sizePx) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(sizePx);
        return paint;
    }

    /** Tick paint: a stroke of color, as wide as the dimension widthDimenRes. */
    public static Paint createStrokePaint(Context context, int color, int widthDimenRes) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(context.getResources().getDimension(widthDimenRes));
        return paint;
    }
}
