/*
 * Draws the level tool: an outlined circle, a translucent disc and a small ball that move with
 * tilt, a fixed centre marker with shadow and icon, and the two angle readouts. updateAngles picks
 * sensor axes by orientation, removes calibration offsets, folds or clamps the radians, snaps the
 * display degrees and maps the clamped angles to target positions. drawLevel eases the ball and
 * disc toward those targets each frame and colours them by distance from the centre. onDraw also
 * advances ballX and ballY from tilt and elapsed time, then reposts frameRunnable on the main
 * handler about 16 ms after the frame began.
 */
package app.level2;

import app.telvatra.DeviceUtils;
import app.sensor.AngleUpdateListener;
import app.sensor.DeviceOrientation;

import counter.RunnableTask;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sec.android.app.telvatra.R;

import java.text.DecimalFormat;

/**
 * Level Tool
 */
public final class LevelRendererView
        extends FrameLayout
        implements AngleUpdateListener {

    public final LevelRendererState state;
    public final TextView xText;
    public final TextView yText;
    public DeviceOrientation orientation;
    public final Handler handler;
    public final Context context;
    /**
     * True while offsetX and offsetY hold a calibration; the reset button's click flips it.
     */
    public boolean calibrated;
    /**
     * Tilt after offset removal and folding or clamping; onDraw and the reset button read these.
     */
    public double angleXRad;
    public double angleYRad;
    public Double angleXDeg;
    public Double angleYDeg;
    /**
     * Degrees shown as text: Y is negated and snapped to ±90 beyond 89.2, and both snap to 0
     * inside ±0.1.
     */
    public Double displayAngleX;
    public Double displayAngleY;

    public double offsetX, offsetY;

    public Double dotX;
    public Double dotY;
    public Double dotTargetX;
    public Double dotTargetY;

    /**
     * Centre of the small ball, eased toward targetX and targetY; CalibrationTimer overwrites it
     * with the circle centre.
     */
    public Double currentX;
    public Double currentY;
    public Double targetX;
    public Double targetY;

    /**
     * Set by setOrientation; onDraw uses them to turn ball position into a term near -1 at one
     * edge and +1 at the other.
     */
    public double leftBound;
    public double rightBound;
    public double circleTop;
    public double circleBottom;
    public double usableWidth;
    public double usableHeight;

    public final RunnableTask frameRunnable;
    /**
     * Time of the previous onDraw; 0 until the first frame, which then only records the time.
     */
    public long lastFrameTime;

    public double radius;
    /**
     * Gap above the circle, 10% of the edge panel height; recomputed on configuration change and
     * on each LANDING reading.
     */
    public double topOffset;
    public double width;
    /**
     * Equals radius after updateSizes and 2 × radius after setOrientation; the circle centre is
     * topOffset + height / 2.
     */
    public double height;

    public double ballX;
    public double ballY;

    /**
     * ballInset and ballRadius read the same dimension; paddingX and paddingY are twice it, one
     * ball diameter.
     */
    public final double iconSize, ballInset, ballRadius, paddingX, paddingY;
    /**
     * speedFactor is fixed from the base width at construction; maxStep caps each eased step in
     * pixels.
     */
    public final double speedFactor, maxStep;
    /**
     * Pixel distance from the centre inside which the ball counts as near level for alpha and
     * colour.
     */
    public final int levelThreshold;

    public LevelRendererView(Context context, Button buttonView, TextView xTextView, TextView yTextView) {
        super(context);

        frameRunnable = new RunnableTask(1, this);

        xText = xTextView;
        yText = yTextView;
        this.context = context;

        state = new LevelRendererState(context);
        state.resetButton = buttonView;
        // Main looper, so frameRunnable posted from onDraw runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        state.leveled = false;
        orientation = DeviceOrientation.LANDING;

        // view

        setBackgroundColor(Color.TRANSPARENT);

        ballInset = getResources().getDimensionPixelSize(R.dimen.lv_size_ball_inset);
        ballRadius = getResources().getDimensionPixelSize(R.dimen.lv_size_ball_inset);
        paddingX = ballInset * 2;
        paddingY = ballRadius * 2;

        // Sets radius, which ballY, currentY and dotY read just below.
        updateSizes();

        topOffset = DeviceUtils.getEdgePanelHeight(this.context, false) * 0.1;

        iconSize = getResources().getDimensionPixelSize(R.dimen.lv_size_ball_ic);
        // Width comes from the base_width dimension until setOrientation sets it from the view
        // bounds.
        width = context.getResources().getDimension(R.dimen.base_width);

        ballX = width / 2;
        ballY = topOffset + radius;

        speedFactor = width * 2.5;
        maxStep = getResources().getDimensionPixelSize(R.dimen.lv_anim_max);

        currentX = width / 2;
        currentY = topOffset + radius;
        targetX = currentX;
        targetY = currentY;

        dotX = width / 2;
        dotY = topOffset + radius;
        dotTargetX = dotX;
        dotTargetY = dotY;

        offsetY = 0;
        offsetX = 0;

        displayAngleX = 0.0;
        displayAngleY = 0.0;

        levelThreshold = getResources().getInteger(R.integer.center_threshold);

        Log.i("Tools.LevelRendererView", "setView: ");

        // state

        state.icon = state.getResources().getDrawable(R.drawable.lv_ic_ball_img, null);
        state.icon.setColorFilter(new PorterDuffColorFilter(state.context.getColor(R.color.icon_color), PorterDuff.Mode.SRC_IN));

        state.strokePaint = new Paint(1);
        state.strokePaint.setDither(true);
        state.strokePaint.setAntiAlias(true);
        state.strokePaint.setColor(state.getResources().getColor(R.color.stroke_color));
        state.strokePaint.setStyle(Paint.Style.STROKE);
        state.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        state.strokePaint.setStrokeWidth(state.getResources().getDimensionPixelSize(R.dimen.lv_size_stroke));

        state.fillPaint = new Paint(1);
        state.fillPaint.setDither(true);
        state.fillPaint.setColor(state.getResources().getColor(R.color.sec_roundglassle_white));
        state.fillPaint.setStyle(Paint.Style.FILL);

        state.centerPaint = new Paint(1);
        state.centerPaint.setDither(true);
        state.centerPaint.setColor(state.getResources().getColor(R.color.ball_center_color));
        state.centerPaint.setStyle(Paint.Style.FILL);

        state.dotPaint = new Paint(1);
        state.dotPaint.setDither(true);
        state.dotPaint.setColor(state.getResources().getColor(R.color.ball_color));
        state.dotPaint.setStyle(Paint.Style.FILL);

        state.shadowPaint = new Paint(1);
        state.shadowPaint.setDither(true);
        state.shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        state.shadowPaint.setStyle(Paint.Style.FILL);
        state.shadowPaint.setStrokeWidth(state.getResources().getDimensionPixelSize(R.dimen.lv_size_stroke));
        state.shadowPaint.setColor(state.getResources().getColor(R.color.shadow_color));

        state.textPaint = new Paint(1);
        state.textPaint.setColor(state.context.getColor(R.color.xy_text_color));
        float textSize = state.context.getResources().getDimensionPixelSize(R.dimen.text_size);
        float fontScale = state.context.getResources().getConfiguration().fontScale;
        // Caps scaling above 1.3 and undoes it below 1.0: with 30 px, fontScale 1.5 gives 26 px,
        // 0.8 gives 37.5 px, and 1.0 to 1.3 keep 30 px.
        state.textSize = fontScale > 1.3f ? (textSize / fontScale) * 1.3f : fontScale < 1.0f ? textSize / fontScale : textSize;
        state.textPaint.setTextSize(state.textSize);
        state.textPaint.setTypeface(Typeface.create(Typeface.create("sec", 0), 400, false));

        // Kind 0 makes the button toggle calibration on this view.
        state.resetButton.setOnClickListener(new ClickDispatcher(0, this));
    }

    // listeners

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Panel height and orientation may have changed, so topOffset and radius are recomputed;
        // setOrientation, called from measure and layout, refreshes the bounds.
        topOffset = DeviceUtils.getEdgePanelHeight(this.context, false) * 0.1;

        updateSizes();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {

        canvas.drawColor(Color.TRANSPARENT);
        // restoreToCount below unwinds to this level, including the extra save in the finally
        // block.
        int save = canvas.save();

        long now = System.currentTimeMillis();
        if (lastFrameTime > 0) {
            // Elapsed seconds, e.g. 16 ms gives 0.016.
            double deltaTime = (now - lastFrameTime) / 1000.0;

            // With leftBound 0, rightBound 1000 and usableWidth 900, ballX 500 gives 0 and ballX
            // 950 gives 1, before the directionX factor.
            double accel = orientation.directionX * (2 * ballX - leftBound - rightBound) / usableWidth;
            double accelY = (2 * ballY - circleTop - circleBottom) / usableHeight;

            // Velocity is tilt minus the position term, so the ball settles where that term equals
            // the tilt in radians; tilt 0.1, term 0, speedFactor 2500 and 0.016 s move it 4 px.
            double velX = angleXRad - accel;
            velX = velX * speedFactor * deltaTime;
            ballY += (angleYRad - accelY) * speedFactor * deltaTime;
            ballX += velX;

            double dx = (width / 2.0) - ballX;
            double dy = topOffset + (height / 2.0) - ballY;
            double distance = Math.sqrt(dx * dx + dy * dy);
            double currentAngle = Math.atan2(ballY - (topOffset + (height / 2.0)), ballX - (width / 2.0));

            // keep the ball inside the circle
            if (distance >= radius - ballRadius) {
                // Places the ball on a circle shrunk by ballInset along its current angle.
                ballX = (width / 2.0) + Math.cos(currentAngle) * (radius - ballInset);
                ballY = topOffset + (height / 2.0) + Math.sin(currentAngle) * (radius - ballInset);
            }
        }

        lastFrameTime = now;

        try {
            drawLevel(canvas);
        } finally {
            canvas.save();
        }

        // Removing first keeps at most one pending post of frameRunnable.
        handler.removeCallbacks(frameRunnable);
        // Subtracts the time spent since the frame began: 5 ms spent leaves an 11 ms delay; past
        // 16 ms the delay is negative and the post runs as soon as possible.
        handler.postDelayed(frameRunnable, 16L - System.currentTimeMillis() + lastFrameTime);
        canvas.restoreToCount(save);
    }

    public final void drawLevel(Canvas canvas) {

        canvas.save();

        // ease the ball and the dot towards their targets, at most maxStep per frame

        double diffX = targetX - currentX;
        // A zero difference gives sign -1 but distance 0, so the step is 0.
        double signX = diffX > 0.0 ? 1 : -1;
        double distX = diffX * signX;
        double stepX;
        // Within 2 px the rest of the gap is closed at once.
        if (distX < 2.0) {
            stepX = signX * distX;
        } else {
            double progress = distX / width;
            // The factor is (1 - cos(progress·π)) / 2, rising from 0 at the target to 1 at a full
            // width away: 500 px of 1000 gives half of maxStep.
            stepX = signX * maxStep * (Math.cos(((progress > 1.0 ? 1.0 : progress) + 1.0) * Math.PI) / 2.0 + 0.5);
        }
        currentX = currentX + stepX;

        double diffY = targetY - currentY;
        double signY = diffY > 0.0 ? 1 : -1;
        double distY = diffY * signY;
        double stepY;
        if (distY < 2.0) {
            stepY = signY * distY;
        } else {
            // Y reaches full speed at half a radius away instead of a full width.
            double progress = distY / (radius / 2.0);
            stepY = signY * maxStep * (Math.cos(((progress > 1.0 ? 1.0 : progress) + 1.0) * Math.PI) / 2.0 + 0.5);
        }
        currentY = currentY + stepY;

        double dotDiffX = dotTargetX - dotX;
        double dotSignX = dotDiffX > 0.0 ? 1 : -1;
        double dotDistX = dotDiffX * dotSignX;
        double dotStepX;
        if (dotDistX < 4.0) {
            dotStepX = dotSignX * dotDistX;
        } else {
            double progress = dotDistX / width;
            // This factor runs from 0 to 0.8, so the disc moves at most 0.8 × maxStep and trails
            // the ball.
            dotStepX = dotSignX * maxStep * (Math.cos(((progress > 1.0 ? 1.0 : progress) + 1.0) * Math.PI) / 2.5 + 0.4);
        }
        dotX = dotX + dotStepX;

        double dotDiffY = dotTargetY - dotY;
        double dotSignY = dotDiffY > 0.0 ? 1 : -1;
        double dotDistY = dotDiffY * dotSignY;
        double dotStepY;
        if (dotDistY < 4.0) {
            dotStepY = dotSignY * dotDistY;
        } else {
            double progress = dotDistY / (radius / 2.0);
            dotStepY = dotSignY * maxStep * (Math.cos(((progress > 1.0 ? 1.0 : progress) + 1.0) * Math.PI) / 2.5 + 0.4);
        }
        dotY = dotY + dotStepY;

        double distance = Math.sqrt(((width / 2.0 - currentX) * (width / 2.0 - currentX)) + ((topOffset + radius - currentY) * (topOffset + radius - currentY)));
        int position = levelThreshold;

        state.fillPaint.setColor(state.getResources().getColor(R.color.sec_roundglassle_white));
        // With levelThreshold 20: distance 30 gives alpha 76, 10 gives 102 and 2 gives 128.
        int alpha = distance > position ? 76 : (distance <= position && distance >= 4.0) ? 102 : 128;
        state.fillPaint.setAlpha(alpha);

        canvas.drawCircle((getRight() / 2.0f), (float) topOffset + (float) radius, (float) radius, state.strokePaint);

        // Paints are shared across frames: between 4 px and levelThreshold the level colours
        // apply, below 4 px only the shadow changes, and between levelThreshold and a third of the
        // radius the previous frame's colours stay.
        if (distance < (radius / 3)) {
            if (!(distance <= levelThreshold) || distance < 4.0) {
                if (distance < 4.0)
                    state.shadowPaint.setColor(getContext().getColor(R.color.shadow_fail));
            } else {
                state.shadowPaint.setColor(getContext().getColor(R.color.shadow_level));
                state.dotPaint.setColor(getContext().getColor(R.color.ball_level));
            }
        } else {
            state.shadowPaint.setColor(getContext().getColor(R.color.shadow_color));
            state.dotPaint.setColor(getContext().getColor(R.color.ball_color));
        }

        // draw circle

        canvas.drawCircle(dotX.floatValue(), dotY.floatValue(), (float) radius, state.fillPaint);

        // Shadow, centre marker and icon stay fixed at the circle centre; only the disc and ball
        // move.
        canvas.drawCircle((getRight() / 2.0f), (float) topOffset + (float) radius, getResources().getDimensionPixelSize(R.dimen.lv_size_ball_shadow), state.shadowPaint);

        canvas.drawCircle((getRight() / 2.0f), (float) topOffset + (float) radius, getResources().getDimensionPixelSize(R.dimen.lv_size_ball_inset), state.dotPaint);

        state.icon.setBounds((int) ((float) getRight() / 2.0f - (float) iconSize), (int) ((float) topOffset + (float) radius - (float) iconSize), (int) ((float) getRight() / 2.0f + (float) iconSize), (int) ((float) topOffset + (float) radius + (float) iconSize));

        state.icon.draw(canvas);

        canvas.drawCircle(currentX.floatValue(), currentY.floatValue(), (float) ballRadius, state.centerPaint);

        // text value

        state.textPaint.setTextAlign(Paint.Align.CENTER);

        DecimalFormat df = new DecimalFormat("0.0");
        String formattedX = df.format(displayAngleX) + "°";
        String formattedY = df.format(displayAngleY) + "°";

        int textHeight = DeviceUtils.getEdgePanelHeight(this.context, false);

        // Ten percent of the panel height plus the circle diameter, which places the readouts
        // below the circle.
        int xTextY = (int) (textHeight * 0.1f + radius * 2);

        canvas.drawText(formattedX, (float) (canvas.getWidth() / 2.0), (int) (xText.getY() + xTextY + xText.getHeight() + state.textSize), state.textPaint);
        canvas.drawText(formattedY, (float) (canvas.getWidth() / 2.0), (int) (yText.getY() + xTextY + yText.getHeight() + state.textSize), state.textPaint);

        // The spoken description carries both angles on the X text view.
        xText.setContentDescription(String.format(getContext().getString(R.string.lv_a11y_desc_sensor), displayAngleX, displayAngleY));

        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getLeft and getRight may change with measure and layout, so bounds are refreshed with
        // the current orientation.
        setOrientation(orientation);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setOrientation(orientation);
    }

    @Override
    public final void updateAngles(DeviceOrientation item, float x, float y, float z) {

        if (!orientation.equals(item)) {
            setOrientation(item);
        }

        switch (orientation) {

            case LANDING:
                topOffset = DeviceUtils.getEdgePanelHeight(this.context, false) * 0.1;
                angleXRad = Math.toRadians(y);
                // When x is between 45 and 135 degrees on either side, X tilt is read from z
                // instead of y: x 60 uses z, x 30 uses y.
                if ((x < -45 && x > -135) || (x > 45 && x < 135)) {
                    angleXRad = Math.toRadians(z);
                }
                angleYRad = Math.toRadians(x);
                break;

            case PORTRAIT:
                // Only X is read here; Y keeps its last value, as does X in the landscape cases.
                setAngleX(z);
                break;

            case LANDSCAPE:
                setAngleY(x);
                break;

            case REVERSE:
                setAngleX(z);
                break;

            case REVERSE_LANDSCAPE:
                setAngleY(x);
                break;
        }

        // Removes the calibration offsets set by the reset button from the axes read above; a kept
        // axis lost its offset when it was read.
        if (orientation != DeviceOrientation.LANDSCAPE && orientation != DeviceOrientation.REVERSE_LANDSCAPE) angleXRad -= offsetX;
        if (orientation != DeviceOrientation.PORTRAIT && orientation != DeviceOrientation.REVERSE) angleYRad -= offsetY;

        // X is folded back past ±π/2: 1.8 becomes 1.342 and -1.8 becomes -1.342, while Y below is
        // clamped.
        if (angleXRad > 1.571f) {
            angleXRad = 1.571f - (angleXRad - 1.571f);
        } else if (angleXRad < -1.571f) {
            angleXRad = -angleXRad - 3.142f;
        }

        if (angleYRad > 1.571f) {
            angleYRad = 1.571f;
        } else if (angleYRad < -1.571f) {
            angleYRad = -1.571f;
        }

        displayAngleX = Math.toDegrees(angleXRad);
        displayAngleY = -Math.toDegrees(angleYRad);

        if (Math.abs(displayAngleY) >= 89.2)
            if (displayAngleY > 0) {
                displayAngleY = 90.0;
            } else {
                displayAngleY = -90.0;
            }

        // Snapping small values to 0 lets checkLevel's exact-zero test pass near level.
        if (displayAngleY > -0.1 && displayAngleY < 0.1) {
            displayAngleY = 0.0;
        }

        if (displayAngleX > -0.1 && displayAngleX < 0.1) {
            displayAngleX = 0.0;
        }

        state.checkLevel(displayAngleX, displayAngleY);

        // target values

        angleXDeg = Math.toDegrees(angleXRad);
        angleYDeg = Math.toDegrees(angleYRad);

        // X clamps to ±30° so the ball reaches the edge at 30° tilt, while the text can show
        // larger angles.
        if (angleXDeg > 30) {
            angleXDeg = 30.0;
        } else if (angleXDeg < -30) {
            angleXDeg = -30.0;
        }

        if (angleYDeg > 90) {
            angleYDeg = 90.0;
        } else if (angleYDeg < -90) {
            angleYDeg = -90.0;
        }

        // Maps -30° to 0 and +30° to width, so 15° lands at 0.75 × width; Y maps -90° and +90° to
        // topOffset + ballRadius and one ball radius above topOffset + height.
        targetX = ((angleXDeg + 30) / 60) * width;
        targetY = ((angleYDeg + 90) / 180) * (height - ballRadius * 2) + (topOffset + ballRadius);

        dotTargetX = ((angleXDeg + 30) / 60) * width;
        // The disc's Y spans the full height from topOffset, without the ball-radius margins.
        dotTargetY = topOffset + ((angleYDeg + 90) / 180) * height;
    }

    private void setAngleX(float x) {
        angleXRad = Math.toRadians(x);
    }

    private void setAngleY(float y) {
        angleYRad = Math.toRadians(y);
    }

    private void setOrientation(DeviceOrientation orientation) {

        this.orientation = orientation;
        leftBound = getLeft();
        rightBound = getRight();
        // These use height from before this call; right after updateSizes set height to radius
        // they sit half a radius higher, and the next call, with height now 2 × radius, centres
        // them on topOffset + radius.
        circleTop = topOffset + height / 2 - radius;
        circleBottom = topOffset + height / 2 + radius;
        width = rightBound - leftBound;
        height = circleBottom - circleTop;
        usableWidth = width - paddingX;
        usableHeight = height - paddingY - getResources().getDimensionPixelSize(R.dimen.lv_size_stroke) * 2;
    }

    public final void updateSizes() {
        Context context = this.context;
        int orientation = context.getResources().getConfiguration().orientation;
        int panelHeight = DeviceUtils.getEdgePanelHeight(context, false);

        // Portrait and landscape take different fractions of the panel height for the diameter.
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
            radius = DeviceUtils.getFractionPixels(context, R.fraction.lv_size_circle_portrait, panelHeight) / 2f;
        else
            radius = DeviceUtils.getFractionPixels(context, R.fraction.lv_size_circle_landscape, panelHeight) / 2f;

        // Kept at radius until setOrientation sets it to 2 × radius.
        height = radius;
    }
}
