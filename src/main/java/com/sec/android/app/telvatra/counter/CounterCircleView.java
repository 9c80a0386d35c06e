/*
 * Draws one stroked circle whose diameter is a fraction of the edge panel height, with the
 * fraction chosen by orientation. The radius is computed in the constructor and again on every
 * onDraw, so a rotation or a change in panel height takes effect at the next draw. The circle is
 * centred at half of getRight() horizontally and half the view height vertically.
 */
package com.sec.android.app.telvatra.counter;

import app.telvatra.DeviceUtils;

import com.sec.android.app.telvatra.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CounterCircleView extends View {
    public final Context context;
    public final Paint paint;
    public float radius;
    public final float strokeWidth;

    public CounterCircleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Flag 1 turns on anti-aliasing.
        Paint paint = new Paint(1);
        this.paint = paint;
        paint.setDither(true);
        paint.setColor(getResources().getColor(R.color.hidden_quick_tool_circle_stroke_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.hidden_quick_tools_circle_stroke_width));
        this.strokeWidth = getResources().getDimensionPixelSize(R.dimen.hidden_quick_tools_circle_stroke_width);
        int edgePanelHeight = DeviceUtils.getEdgePanelHeight(context, false);
        // Orientation 2 is landscape and uses the landscape fraction, otherwise the portrait one.
        // Two stroke widths come off the diameter before halving, e.g. a 100px diameter with a 4px
        // stroke gives (100 - 8) / 2 = 46px.
        this.radius = ((context.getResources().getConfiguration().orientation == 2 ? DeviceUtils.getFractionPixels(context, R.fraction.hidden_quick_tools_circle_diameter_percent, edgePanelHeight) : DeviceUtils.getFractionPixels(context, R.fraction.hidden_quick_tools_circle_diameter_percent_portrait, edgePanelHeight)) - (this.strokeWidth * 2.0f)) / 2.0f;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0);
        Context context = this.context;
        int edgePanelHeight = DeviceUtils.getEdgePanelHeight(context, false);
        this.radius = ((context.getResources().getConfiguration().orientation == 2 ? DeviceUtils.getFractionPixels(context, R.fraction.hidden_quick_tools_circle_diameter_percent, edgePanelHeight) : DeviceUtils.getFractionPixels(context, R.fraction.hidden_quick_tools_circle_diameter_percent_portrait, edgePanelHeight)) - (this.strokeWidth * 2.0f)) / 2.0f;
        // The vertical centre is cut to a whole pixel before being passed as a float.
        canvas.drawCircle(((float) getRight()) / 2.0f, (float) ((int) ((((float) (getBottom() - getTop())) / 2.0f) + 0.0f)), this.radius, this.paint);
    }
}
