/*
 * Draws the two ruler scales as bitmaps: drawUpperRuler draws the centimetre scale and
 * drawLowerRuler the inch scale, each with ticks and numbers along a vertical edge. The
 * constructor derives all geometry from dimension resources and the edge panel height, and
 * publishes the total ruler length and a first calibrated scale to RulerSettings for
 * MarkerController. tickPosition maps a tick index to a Y coordinate and returns -1 once the ruler
 * end is reached, which ends each drawing loop; side chooses the edge and the direction of the
 * scale.
 */
package app.ruler;

import app.telvatra.ConstantsHolder;
import app.telvatra.ToolsUtils;

import app.settings.RulerSettings;

import com.sec.android.app.telvatra.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

public final class RulerImageBuilder {
    /**
     * The color of marks.
     */
    public final int tickColor;
    public final int minorTickColor;
    public final int mediumTickColor;
    public final int highlightColor;
    public final int textColor;


    /**
     * With 0, ticks are drawn from the left edge with index 0 near the bottom; with any other
     * value, ticks come from the right edge with index 0 at the top.
     */
    public final int side;

    /**
     * Bitmap width: the ruler_panel dimension plus 10 px.
     */
    public final int width;
    public final int tickWidth;

    public final float labelOffset;
    public final float bottomMargin;

    /**
     * Also the first value of RulerSettings.calibratedScale, until drawUpperRuler overwrites it.
     */
    public final float scaleBase;
    public final float unitLength;
    public final float gap;
    /**
     * bottomMargin + 86% of the panel height + gap; also published as
     * RulerSettings.rulerTotalHeight.
     */
    public final float rulerLength;
    /**
     * scaleMax and inchScaleMax are the per-tick spacings that tickPosition multiplies by: the 86%
     * ruler height divided by scaleBase and by unitLength.
     */
    public final float scaleMax;
    public final float inchScaleMax;
    public final Context context;

    /**
     * Calibration offsets that shrink the cm and inch tick spacing, scaled by
     * RulerSettings.offsetFactor; both start at 0, so the spacing is uncorrected until they are
     * set.
     */
    public float leftOffset = 0.0f;
    public float rightOffset = 0.0f;
    public float cachedLeft = -100;
    public float cachedRight = -100;

    public RulerImageBuilder(Context context, int side) {
        Log.d("TAG", "RulerImageBuilder-Constructor");
        this.context = context;
        this.side = side;
        tickColor = context.getResources().getColor(R.color.ruler_line);
        minorTickColor = context.getResources().getColor(R.color.ruler_minor_line);
        mediumTickColor = context.getResources().getColor(R.color.ruler_medium_line);
        highlightColor = context.getResources().getColor(R.color.ruler_text_highlight);
        textColor = context.getResources().getColor(R.color.ruler_label);
        width = context.getResources().getDimensionPixelSize(R.dimen.ruler_panel)
                + 10;
        tickWidth = context.getResources().getDimensionPixelSize(R.dimen.ruler_line_location);
        labelOffset = tickWidth / ConstantsHolder.defaultRulerIn;
        bottomMargin = tickWidth / ConstantsHolder.calibrationOffset;
        // leftOffset is still 0 here, because field initializers run before the constructor body.
        scaleBase = RulerSettings.getScale(context, leftOffset);
        unitLength = scaleBase / ConstantsHolder.mmPerInch * ConstantsHolder.defaultRulerCm;
        // Seeded here so MarkerController has a value before drawUpperRuler replaces it with the
        // last drawn tick index.
        RulerSettings.calibratedScale = scaleBase;
        gap = ToolsUtils.getEdgePanelHeight(context, false) * 0.085f;  // top offset = 8.5%
        float rulerHeight = ToolsUtils.getEdgePanelHeight(context, false) * 0.86f;
        rulerLength = bottomMargin + rulerHeight + gap;
        RulerSettings.rulerTotalHeight = rulerLength;
        scaleMax = rulerHeight / scaleBase;
        inchScaleMax = rulerHeight / unitLength;
    }


    /**
     * Returns the Y of tick i, or -1 when it would fall past the ruler end. Spacing is scaleMax or
     * inchScaleMax less the matching offset times offsetFactor. Side 0 counts up from rulerLength
     * - labelOffset and stops at gap; other sides count down from gap and stop labelOffset before
     * rulerLength. Example for side 0: rulerLength 1100, labelOffset 20, spacing 5 and i 10 give
     * 1030.
     */
    public final float tickPosition(int i, boolean cm) {
        float offset, scale;
        if (cm) {
            offset = leftOffset * RulerSettings.offsetFactor;
            scale = scaleMax;
        } else {
            offset = rightOffset * RulerSettings.offsetFactor;
            scale = inchScaleMax;
        }
        scale = scale - offset;
        float position = i * scale;
        float temp;
        if (side == 0) {
            temp = rulerLength - labelOffset - position;
            if (temp <= gap) {
                return -1.0f;
            }
        } else {
            temp = gap + position;
            if (temp + labelOffset >= rulerLength) {
                return -1.0f;
            }
        }
        return temp;
    }

    /**
     * Vertical path that drawTextOnPath follows, so labels run along the edge. Side 1 goes down
     * along x 0 from gap - labelOffset; other sides go up along x width from rulerLength. Text
     * distances are measured from that start.
     */
    public final Path buildPath() {
        Path path = new Path();
        if (side == 1) {
            path.moveTo(0, gap - labelOffset);
            path.lineTo(0, rulerLength);
        } else {
            path.moveTo(width, rulerLength);
            path.lineTo(width, gap - labelOffset);

        }
        return path;
    }

    public final Bitmap drawUpperRuler() {
        float temp;
        int reference;
        // Height is the rounded-up ruler length plus bottomMargin.
        int height = (int) (Math.ceil(rulerLength) + bottomMargin);
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);

        Path path = buildPath();

        // Only an upper bound for the loop; drawing normally stops earlier when tickPosition
        // returns -1.
        int max = (int) (scaleMax * 10 * 10 + scaleBase);
        Paint p = RulerSettings.createPaint(textColor, tickWidth);
        // This local shadows the leftOffset field: here it is the vertical text offset for
        // drawTextOnPath, while tickPosition still reads the field.
        float leftOffset = p.getFontMetrics().descent - p.getFontMetrics().bottom - 12;
        boolean l2r = (side == 0);

        // Last counter that got a tick; stays at max when the first position is out of range
        int lastCounter = max;
        for (int counter = 0; counter <= max; counter++) {
            // ----------------------------------------
            temp = tickPosition(counter, true);
            if (temp == -1.0f) {
                break;
            }
            lastCounter = counter;
            reference = counter % 50;
            Paint paint;
            // Every 50th tick after 0 gets the highlight colour for both tick and label. Otherwise
            // multiples of 10 are large, multiples of 5 medium and the rest small: 50 is
            // highlighted, 30 large, 35 medium, 37 small.
            if ((reference == 0) && (counter > 0)) {
                paint = new Paint(RulerSettings.createPaint(textColor, tickWidth));
                paint.setColor(highlightColor);
            } else {
                paint = RulerSettings.createPaint(textColor, tickWidth);
            }
            final Paint smallTick = RulerSettings.createStrokePaint(context, mediumTickColor, R.dimen.ruler_line_width_small);
            final int smallTickLength = context.getResources().getDimensionPixelSize(R.dimen.ruler_line_length_small);
            final Paint mediumTick = RulerSettings.createStrokePaint(context, minorTickColor, R.dimen.ruler_line_width_minor);
            final int mediumTickLength = context.getResources().getDimensionPixelSize(R.dimen.ruler_line_length_medium);
            final Paint largeTick = RulerSettings.createStrokePaint(context, tickColor, R.dimen.ruler_line_width_large);
            final int largeTickLength = context.getResources().getDimensionPixelSize(R.dimen.ruler_line_length_large);
            final Paint highLightTick = RulerSettings.createStrokePaint(context, highlightColor, R.dimen.ruler_line_width_large);
            int strokeLength;
            Paint strokePaint;
            if ((reference == 0) && (counter > 0)) {
                strokeLength = largeTickLength;
                strokePaint = highLightTick;
            } else if ((counter % 10) == 0) {
                strokeLength = largeTickLength;
                strokePaint = largeTick;
            } else if ((counter % 5) == 0) {
                strokeLength = mediumTickLength;
                strokePaint = mediumTick;
            } else {
                strokeLength = smallTickLength;
                strokePaint = smallTick;
            }

            // Draw stroke
            String str = String.format("%d", counter / 10);
            int flag;
            if (l2r) // Left to right
            {
                canvas.drawLine(0, temp, strokeLength, temp, strokePaint);
                flag = 1;
            } else {
                canvas.drawLine(width - strokeLength, temp, width,
                        temp, strokePaint);
                flag = -1;
            }

            // Numbers go on every 10th tick, so counter 30 is labelled "3". From counter 100 the
            // label has two digits and moves a further labelOffset toward the path start. temp is
            // then turned from a Y coordinate into a distance along buildPath's path.
            if ((counter % 10) == 0) {
                float offset = labelOffset;
                if (counter >= 100) {
                    temp = flag * offset + temp;
                }
                if (l2r) {  // Left to right
                    temp = rulerLength - offset - temp;
                } else {
                    temp = temp - gap;
                }

                canvas.drawTextOnPath(str, path, temp, leftOffset, paint);
            }
        }
        // Publishes the last drawn tick index as RulerSettings.calibratedScale; MarkerController
        // divides it by 10 to cap the cm drag range and reading, so this must run before those
        // limits are right.
        RulerSettings.calibratedScale = lastCounter;
        return b;
    }

    public final Bitmap drawLowerRuler() {
        float temp;
        int reference;
        int height = (int) (Math.ceil(rulerLength) + bottomMargin);
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);

        Path path = buildPath();

        // Loop bound only, as in drawUpperRuler; the -1 from tickPosition ends the scale.
        int max = (int) (ConstantsHolder.defaultRulerCm * inchScaleMax * 5 + unitLength);
        Paint p = RulerSettings.createPaint(textColor, tickWidth);
        float yoffset = p.getFontMetrics().descent - p.getFontMetrics().bottom - 12;
        boolean l2r = (side == 0);

        for (int i = 0; i <= max; i++) {
            // ----------------------------------------
            temp = tickPosition(i, false);
            if (temp == -1.0f) {
                break;
            }
            final Paint quarter = RulerSettings.createStrokePaint(context, minorTickColor, R.dimen.ruler_line_width_base);
            final int quarterLen = context.getResources().getDimensionPixelSize(R.dimen.ruler_line_length_base);
            final Paint eighth = RulerSettings.createStrokePaint(context, minorTickColor, R.dimen.ruler_line_width_1);
            final int eighthLen = context.getResources().getDimensionPixelSize(R.dimen.ruler_line_length_1);
            final Paint second = RulerSettings.createStrokePaint(context, tickColor, R.dimen.ruler_line_width_2);
            final int secondLen = context.getResources().getDimensionPixelSize(R.dimen.ruler_line_length_2);
            final Paint full = RulerSettings.createStrokePaint(context, tickColor, R.dimen.ruler_line_width_3);
            final int fullLen = context.getResources().getDimensionPixelSize(R.dimen.ruler_line_length_3);

            // Eight ticks per label: multiples of 8 get the longest tick and the number i / 8,
            // multiples of 4 the next length, even i the next, and odd i the shortest. So 16 is
            // labelled "2", and 12, 10 and 9 get shorter ticks in that order.
            reference = i % 8;
            Paint paint;
            int strokeLen;
            if (reference == 0) {
                strokeLen = fullLen;
                paint = full;
            } else if ((i % 4) == 0) {
                strokeLen = secondLen;
                paint = second;
            } else if ((i % 2) == 0) {
                strokeLen = eighthLen;
                paint = eighth;
            } else {
                strokeLen = quarterLen;
                paint = quarter;
            }

            // Draw stroke
            String str = String.format("%d", i / 8);
            int flag;
            if (l2r) // Left to right
            {
                canvas.drawLine(0, temp, strokeLen, temp, paint);
                flag = 1;
            } else {
                canvas.drawLine(width - strokeLen, temp, width,
                        temp, paint);
                flag = -1;
            }

            if (reference == 0) {
                float offset = labelOffset;
                // Two-digit labels start at i 80 (label 10) and get the same extra labelOffset
                // shift as in drawUpperRuler.
                if (i >= 80) {
                    temp = flag * offset + temp;
                }
                if (l2r) {  // Left to right
                    temp = rulerLength - offset - temp;
                } else {
                    temp = temp - gap;
                }

                // Inch labels use the plain text paint p, with no highlight colour.
                canvas.drawTextOnPath(str, path, temp, yoffset, p);
            }
        }
        // Unlike drawUpperRuler, this leaves RulerSettings.calibratedScale unchanged.
        return b;
    }
}
