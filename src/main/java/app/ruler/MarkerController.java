/*
 * Drives a draggable marker on the edge-panel ruler and shows the distance under it in centimetres
 * or inches. The constructor works out the drag range, minPosY to maxPosY, from the panel height,
 * dimension resources and values that RulerImageBuilder stores in RulerSettings. onTouch moves
 * markerPosition within that range, moveMarker translates the views, and updateValueText turns the
 * position into a clamped, formatted label through convertPosition and computeScale. Press and
 * release run opposite scale and circular-reveal animations.
 */
package app.ruler;

import app.listener.ViewAnimatorListener;

import app.telvatra.ConstantsHolder;
import app.telvatra.FeatureUtils;
import app.telvatra.StateHolder;
import app.telvatra.ToolsUtils;

import app.settings.RulerSettings;

import com.sec.android.app.telvatra.R;

import app.interpolator.CubicBezierInterpolator;

import android.animation.Animator;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Handles marker movement on the ruler overlay.
 * <p>
 * Manages marker drag gestures, position tracking,
 * marker visual update, and animations.
 * Also converts marker position into real-world units.
 */
public final class MarkerController implements View.OnTouchListener {
    public final Context context;
    /**
     * Multiplier for raw touch deltas: on foldables without a tablet layout it is the ratio of the
     * two edge panel heights, otherwise 1.
     */
    public final float scaleFactor;
    public final float unitScale;
    public final float rulerHeight;
    public final View marker;
    public final View markerIcon;              // marker image
    public final View reveal;
    public final TextView valueText;
    public final float labelWidth;
    public final float markerHeight;
    /**
     * Minus half the marker height, so translations refer to the marker's centre line; it is added
     * to both drag limits.
     */
    public final float markerOffset;
    public final DecimalFormat format;
    public StateHolder listener;
    public float lastTouchY;
    public final float baseDp;
    public int unit = 0;                     // 0:cm 1:inch
    /**
     * -1 means no pointer is being tracked.
     */
    public int activePointerId = -1;
    public float minPosY;                  // Ruler's top position
    public float maxPosY;                  // Ruler's bottom position

    public float markerPosition = 0.0f;    // Current pos excluding offset
    public final boolean reversed;

    public boolean firstMove = true;        // Send SA logging on first moving.

    public float calibratedFactorCm = 0.0f;          // Offset between actual and ruler's cm.
    public float calibratedFactorIn = 0.0f;        // Offset between actual and ruler's inch.

    private static final String TAG = "Tools.MarkerController";

    /**
     * Initializes marker controller and UI references.
     */
    public MarkerController(Context context, View marker, boolean reverse) {
        if (context == null || marker == null) {
            throw new IllegalArgumentException();
        }

        this.context = context;
        this.reversed = reverse;
        this.baseDp = ToolsUtils.getRulerCmReference(context);

        // Ruler's height compare with edge's height
        if (FeatureUtils.isFoldable() && !FeatureUtils.hasTabletLayout(context)) {
            float edgeScreenHeight = ToolsUtils.getEdgePanelHeight(context, true);
            float ratio = ToolsUtils.getEdgePanelHeight(context, false) / edgeScreenHeight;
            this.scaleFactor = ratio;
        } else {
            this.scaleFactor = 1.0f;
        }

        // Divides the panel-based ruler height in computeScale.
        unitScale = RulerSettings.getScale(context, 0.0f);
        float standardRulerHeight = ToolsUtils.getEdgePanelHeight(context, false) * 0.86f;
        float markerBottomOffset = context.getResources().getDimensionPixelSize(R.dimen.ruler_line_location)
                / ConstantsHolder.defaultRulerIn;

        if (reversed) {
            // Reversed rulers read RulerSettings.rulerTotalHeight, which RulerImageBuilder's
            // constructor writes, so the builder must be created first for this to reflect the
            // current panel.
            rulerHeight = RulerSettings.rulerTotalHeight - markerBottomOffset;
        } else {
            rulerHeight = standardRulerHeight;
        }

        this.marker = marker;
        this.marker.findViewById(R.id.markerBar).setOnTouchListener(this);
        markerIcon = this.marker.findViewById(R.id.photo);
        reveal = this.marker.findViewById(R.id.reveal);
        valueText = (TextView) this.marker.findViewById(R.id.message);
        labelWidth = context.getResources().getDimension(R.dimen.ruler_marker_text_width);
        markerHeight = context.getResources().getDimension(R.dimen.ruler_marker_height);
        markerOffset = -(markerHeight / 2);
        minPosY = 0.0f;
        if (reversed) {
            // For a reversed ruler the range ends at rulerHeight and its top is raised by the
            // standard height; for example, rulerHeight 1100 and standard 1000 give minPosY 100
            // before the offset.
            minPosY = rulerHeight - standardRulerHeight + minPosY;
        }

        // Example: markerHeight 40 gives markerOffset -20, so a 1000 px standard ruler spans -20
        // to 980.
        minPosY += markerOffset;

        maxPosY = rulerHeight;
        maxPosY = maxPosY + markerOffset;

        format = new DecimalFormat("#0.00");

        if (ToolsUtils.platformNewEnough) {
            // Narrows the range to the calibrated cm length straight away; without this the limits
            // stay at the full panel-derived height.
            updateRulerHeight(0);  // init unit is cm
        }
    }

    /**
     * Animates the reveal circle effect on the marker.
     */
    public final void animateCircle(boolean forward) {
        // The reveal is centred on the view and its radius is half the diagonal; for example, a 40
        // by 30 view gives centre (20, 15) and radius 25, which just covers the view.
        int cx = reveal.getWidth() / 2;
        int cy = reveal.getHeight() / 2;

        if (forward) {
            float finalRadius = (float) Math.hypot(cx, cy);
            Animator anim;
            anim = ViewAnimationUtils.createCircularReveal(reveal, cx, cy, 0, finalRadius);
            reveal.setVisibility(View.VISIBLE);
            anim.setDuration(250);
            anim.setInterpolator(new CubicBezierInterpolator(4));
            anim.start();
        } else {
            float initialRadius = (float) Math.hypot(cx, cy);

            Animator anim = ViewAnimationUtils.createCircularReveal(reveal, cx, cy, initialRadius, 0);
            // Only the collapsing animation gets a listener, which is given this controller.
            anim.addListener(new ViewAnimatorListener(2, this));
            anim.setDuration(167);
            anim.setInterpolator(new CubicBezierInterpolator(1));
            anim.start();
        }
    }

    /**
     * Animates marker icon scale effect.
     */
    public final void animateScale(boolean forward) {
        // ViewPropertyAnimator starts by itself, so no start() call is needed; the 250 ms and 167
        // ms durations match animateCircle.
        if (forward) {
            markerIcon.animate().scaleX(1.2f).scaleY(1.2f)
                    .setInterpolator(new CubicBezierInterpolator(4))
                    .setDuration(250);
        } else {
            markerIcon.animate().scaleX(1.0f).scaleY(1.0f)
                    .setInterpolator(new CubicBezierInterpolator(1))
                    .setDuration(167);
        }
    }

    /**
     * Converts y-value into cm or inch using unit scale.
     */
    public final double convertPosition(int unit, float v) {
        Log.i(TAG, "convertPosition v=" + v + " unit=" + unit);
        Log.i(TAG, "convertPosition mRulerHeight=" + rulerHeight);

        float r = computeScale(unit);
        // r is the pixel length of one unit, so dividing gives the reading: v 250 with r 100 gives
        // 2.5. Reversed rulers measure up from rulerHeight instead of down from 0.
        double measure = v / r;
        if (reversed) {
            measure = (rulerHeight - v) / r;
        }

        Log.i(TAG, "convertPosition measure=" + measure + " ref=" + r);
        return measure;
    }

    /**
     * Pixel length of one cm (unit 0) or one inch. base is the panel ruler height over unitScale,
     * and the inch value rescales base by the mmPerInch and defaultRulerCm constants. Each is
     * reduced by its calibration factor times offsetFactor, then multiplied by 10 or 8, the tick
     * counts per label in RulerImageBuilder. Example: base 12 with factor 0 gives 120 per cm.
     */
    public final float computeScale(int unit) {
        float base = ToolsUtils.getEdgePanelHeight(context, false) * 0.86f / unitScale;
        float inch = ConstantsHolder.mmPerInch * base / ConstantsHolder.defaultRulerCm;

        if (unit == 0) {
            return (base - RulerSettings.offsetFactor * calibratedFactorCm + 0.0f) * 10.0f;
        } else {
            return (inch - RulerSettings.offsetFactor * calibratedFactorIn + 0.0f) * 8.0f;
        }
    }

    /**
     * Whether a tap at y puts the marker's centre line between the ruler's ends.
     */
    public final boolean isValidPosition(float y) {
        return y + markerOffset >= minPosY && y + markerOffset <= maxPosY;
    }

    /**
     * Moves marker and updates layout positions for icon and text.
     */
    public final void moveMarker(float y) {
        // y is the marker's top translation. The icon is inset by (markerHeight - labelWidth) / 2,
        // and if its top would rise above minPosY or its bottom pass maxPosY, it is shifted back
        // by the overshoot, so it stays on the ruler while the bar keeps moving.
        marker.setTranslationY(y);
        if (markerIcon != null) {
            if ((y + (markerHeight - labelWidth) / 2 + markerOffset) < minPosY) {
                markerIcon.setTranslationY(minPosY - (y + (markerHeight - labelWidth) / 2 + markerOffset));
            } else if ((y + markerHeight - (markerHeight - labelWidth) / 2 + markerOffset) > maxPosY) {
                markerIcon.setTranslationY(maxPosY - (y + markerHeight - (markerHeight - labelWidth) / 2 + markerOffset));
            } else {
                markerIcon.setTranslationY(0);
            }
        }
        // The label reads the markerPosition field, not y, so callers must store the new position
        // first, as onTouch does; subtracting the negative offset converts back to the centre
        // line.
        updateValueText(markerPosition - markerOffset);
    }

    /**
     * Turns RulerSettings.calibratedScale, which drawUpperRuler sets to its last tick index, into
     * a pixel length and caps the drag range with it: the bottom limit normally, the top limit
     * when reversed. Example: index 150 means 15 cm, so with 100 px per cm the range ends at 1500
     * plus markerOffset. For inches the cm count is divided by 2.54 and multiplied by the inch
     * length.
     */
    public final void updateRulerHeight(int unit) {
        float ref = computeScale(unit);
        float measure;
        float calibratedScale = RulerSettings.calibratedScale;

        if (unit == 0) {
            measure = ref * calibratedScale / 10.0f;
        } else {
            measure = ref * ((calibratedScale / 10.0f) / 2.54f);
        }

        Log.i(TAG, "updateCalibratedRulerHeight :" + measure);
        if (reversed) {
            minPosY = rulerHeight - measure + markerOffset;
        } else {
            maxPosY = measure + markerOffset;
        }
    }

    /**
     * Updates value label text (cm or inch) based on marker position.
     */
    public final void updateValueText(float value) {
        double measure = convertPosition(unit, value);
        float calibratedScale = RulerSettings.calibratedScale;

        // Clamps the reading to the same calibrated length that bounds the drag range, for example
        // 15 cm or about 5.91 inches when calibratedScale is 150.
        if (unit == 0) {
            double max = calibratedScale / 10.0f;
            if (measure > max) {
                measure = max;
            }
        } else {
            double max = calibratedScale / 10.0f / 2.54f;
            if (measure > max) {
                measure = max;
            }
        }
        if (format == null) {
            return;
        }
        if (valueText != null) {
            // "#0.00" always shows two decimals and at least one integer digit, so 0.5 becomes
            // "0.50".
            valueText.setText(format.format(measure));
            if (unit != 0) {
                // The content description adds the spoken unit name, so screen readers announce
                // more than a bare number.
                valueText.setContentDescription(format.format(measure) + context.getResources().getString(R.string.ruler_marker_talkback_inches));
            } else {
                valueText.setContentDescription(format.format(measure) + context.getResources().getString(R.string.ruler_marker_talkback_centimeters));
            }
        }
    }

    /**
     * Handles touch input and drag of the marker.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (marker == null) {
            Log.e(TAG, "No marker");
            return false;
        }

        int action = event.getAction();
        Log.i(TAG, "onTouch action=" + action);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final int pointerIndex = event.getActionIndex();
                // Raw screen coordinates are used because the touched bar moves with the marker,
                // which would shift view-relative Y values.
                final float y = event.getRawY();

                // Remember where we started (for dragging)
                lastTouchY = y;

                // Save the ID of this pointer
                activePointerId = event.getPointerId(pointerIndex);

                animateScale(true);
                animateCircle(true);
                // Reset so that the first ACTION_MOVE of this gesture sends a single logging
                // event.
                firstMove = true;

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = event.getActionIndex();
                final float y = event.getRawY();
                // Calculate the distance moved
                float dy = (y - lastTouchY) * scaleFactor;
                Log.i(TAG, "pointerIndex=" + pointerIndex + "  y=" + y + " dy=" + dy
                        + " mMinPosY=" + minPosY + " mMaxPosY=" + maxPosY);

                // dy is scaled by scaleFactor before it is added: a 100 px finger move with factor
                // 0.8 moves the marker 80 px. The sum is then clamped to minPosY..maxPosY, so
                // dragging past an end leaves the marker at that end.
                markerPosition += dy;
                markerPosition = Math.max(markerPosition, minPosY);
                markerPosition = Math.min(markerPosition, maxPosY);
                moveMarker(markerPosition);
                Log.i(TAG, "mMarkerPosition=" + markerPosition);

                // listener.state must be a RulerView, which saves the new measure after every
                // move.
                if (listener != null) {
                    ((RulerView) listener.state).saveMarkerMeasure();
                }

                lastTouchY = event.getRawY();

                // Send SA Logging
                if (firstMove) {
                    ToolsUtils.sendSaLogging(context, "231", "2303", "Move mark", null);
                    firstMove = false;
                }

                break;
            }

            case MotionEvent.ACTION_UP: {
                // Clears the tracked pointer and reverses both animations; ACTION_CANCEL below
                // does the same, so an interrupted drag ends the same way.
                activePointerId = -1;
                animateScale(false);
                animateCircle(false);
                firstMove = true;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = event.getActionIndex();
                final int pointerId = event.getPointerId(pointerIndex);

                // When the tracked pointer lifts, tracking switches to the other of the first two
                // pointers, and lastTouchY is reset to it so the next move does not jump by the
                // distance between the fingers.
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchY = event.getRawY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = -1;
                animateScale(false);
                animateCircle(false);
                firstMove = true;
                break;
            }
        }

        // Returning true consumes every event, so the rest of the gesture after ACTION_DOWN is
        // delivered here.
        return true;
    }
}
