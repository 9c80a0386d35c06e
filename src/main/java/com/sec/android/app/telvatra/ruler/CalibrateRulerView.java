/*
 * Draws one localized title string rotated 90 or 270 degrees so it runs along the view's height
 * beside an edge panel. The constructor sets up the paint, measures the text and shrinks its size
 * until it fits the panel height. setEdgeActiveEdgePanel changes only edgeSide, which onDraw reads
 * to pick the rotation.
 */
package com.sec.android.app.telvatra.ruler;

import app.telvatra.DeviceUtils;

import com.sec.android.app.telvatra.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class CalibrateRulerView extends View {

    public int edgeSide;
    public final Paint paint;
    public final String text;
    public float textWidth;
    public final String tag;
    public int textSize;

    public CalibrateRulerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.textWidth = 0.0f;
        // Set before the align check below, so the constructor always picks LEFT; a later
        // setEdgeActiveEdgePanel call changes only the rotation in onDraw.
        this.edgeSide = 1;
        this.tag = "CalibrateRulerView";
        Log.d("CalibrateRulerView", "CalibrateRulerView-Constructor");
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.hidden_quick_tools_edge_ruler_text_size);
        this.textSize = textSize;
        int color = context.getResources().getColor(R.color.hidden_quick_tool_dot_color);
        Paint paint = new Paint(1);
        this.paint = paint;
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.create(Typeface.create("sec", Typeface.NORMAL), 400, false));
        this.text = context.getResources().getString(R.string.sp_show_calibrate_ruler_title_abb);
        if (this.edgeSide == 1) {
            paint.setTextAlign(Paint.Align.LEFT);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
        }
        float measureText = paint.measureText(this.text);
        this.textWidth = measureText;
        int edgePanelHeight = DeviceUtils.getEdgePanelHeight(context, false);
        int dimensionPixelSize = (int) context.getResources().getDimension(R.dimen.hidden_quick_tool_text_top_margin);
        // Shrink the text until it fits the panel height
        while (((edgePanelHeight - dimensionPixelSize) - 200) < this.textWidth) {
            // The room is panel height minus top margin minus a fixed 200px; e.g. 1000px with a
            // 40px margin leaves 760px. Each pass lowers the size by 1px and re-measures.
            this.textSize--;
            paint.setTextSize((float) this.textSize);
            this.textWidth = paint.measureText(this.text);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int edgeSide = this.edgeSide;
        Paint paint = this.paint;
        String text = this.text;
        if (edgeSide == 1) {
            canvas.rotate(90.0f);
            // After a 90 degree turn the x axis points down, so the baseline lies on the left edge
            // and the text reads downward starting 20px from the top.
            canvas.drawText(text, 20.0f, 0.0f, paint);
            return;
        }
        Log.d(this.tag, "onDraw rotate 270 ");
        canvas.rotate(270.0f);
        // After a 270 degree turn the x axis points up; starting at -textWidth with baseline y =
        // width puts the text on the right edge, ending at the top and reading upward.
        canvas.drawText(text, -this.textWidth, (float) getWidth(), paint);
    }

    public void setEdgeActiveEdgePanel(int i) {
        this.edgeSide = i;
    }
}
