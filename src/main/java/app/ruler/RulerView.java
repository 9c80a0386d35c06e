/*
 * Builds and drives a ruler panel for an edge screen: initView inflates a top or bottom layout
 * into topLayout, sizes the cm and inch ruler strips, restores a draggable marker from shared
 * preferences and wires touch, gesture and button listeners. refreshViews then pushes the stored
 * calibration offsets into the bitmap builder and marker controller, redraws both rulers and
 * selects the visible unit. updateDimenMode switches between cm (0) and inch (1), animated when
 * the unit changes, and broadcasts the chosen unit to a provider component; applyCalibration
 * broadcasts the offsets. topLayout and the click listeners must be set before initView runs, and
 * initView must run before the refresh and mode methods.
 */
package app.ruler;

import app.anim.DimenAnimatorUpdate;

import app.panel.ToolsPanelBase;
import app.telvatra.IntentLogger;
import app.telvatra.StateHolder;
import app.telvatra.ToolsUtils;

import app.settings.RulerSettings;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.feature.SemCscFeature;
import com.sec.android.app.telvatra.R;
import com.sec.android.app.telvatra.ruler.CalibrateRulerView;

public final class RulerView extends ToolsPanelBase {
    /**
     * The single unit-switch animator; startModeAnimation ends and discards any previous one
     * before creating a new one.
     */
    public ValueAnimator animator;
    /**
     * Attached to both the cm and inch buttons by initView, so it has to be assigned before
     * initView runs.
     */
    public RulerClickListener unitClickListener;
    public ImageView cmRulerImage;
    public Button cmButton;
    public Animation unit2Cm;
    public Animation unit2In;
    public Button calibrateButton;
    public RulerClickListener calibrateClickListener;
    public ImageView inchRulerImage;
    public Button inchButton;
    public Button doneButton;
    /**
     * Calibration offsets restored from the state bundle (default 0) or copied back by
     * applyCalibration; refreshViews hands them to rulerModel and markerController.
     */
    public float lastCalibrationCm;
    public float lastCalibrationIn;
    public MarkerController markerController;
    public View markerView;
    /**
     * While true, refreshViews leaves unit visibility alone and hiding the panel applies the
     * pending calibration; initView and turnOffCalibrateMode reset it to false.
     */
    public boolean calibrateMode;
    public CalibrateRulerView calibrateView;
    /**
     * 0 selects the top layout with right-hand margins; 1 selects the bottom layout with left-hand
     * margins and an extra top margin on the touch area.
     */
    public int activeArea;
    /**
     * Holds the first constructor argument and is used for inflating, resources, preferences and
     * broadcasts.
     */
    public Context context2;
    /**
     * Container that initView empties and refills and attachLayout moves into the host; it is not
     * assigned in this class.
     */
    public RelativeLayout topLayout;
    public RulerImageBuilder rulerModel;
    public GestureDetector gestureDetector;
    /**
     * 0 is centimetres, 1 is inches and -1 means no unit yet, which refreshViews replaces through
     * loadDefaultUnit.
     */
    public int dimenMode;
    public View touchView;
    /** Last discrete calibration touch position (0..4500), see RulerTouchListener. */
    public GradientColorParser calibrationTouch;
    // Set by the panel shell when it builds the ruler; nothing reads them.
    public Object addMarkerAsset, removeMarkerAsset, removeAllMarkerAsset, markerTask;
    public int displayScale, rulerShow;
    public boolean isJudgeLogicStart;
    public float oldtop, prevXValue, prevYValue, prevZValue;

    public float touchDownX;
    public float touchDownY;

    public RulerView(Context context, Context context2) {
        super(context, context2);
        this.context2 = context;
    }

    @Override
    public final void initView() {
        Log.d("Tools.RulerView", "init()");
        RelativeLayout view = this.topLayout;
        view.removeAllViews();
        Context context = this.context2;
        LayoutInflater.from(context).inflate(
                this.activeArea == 0 ? R.layout.ruler_top : R.layout.ruler_bottom, view);
        Object img = view.findViewById(R.id.power_ruler_img_cm);
        this.cmRulerImage = (ImageView) img;
        img = view.findViewById(R.id.power_ruler_img_in);
        this.inchRulerImage = (ImageView) img;
        img = view.findViewById(R.id.ruler_calibrate_view);
        this.calibrateView = (CalibrateRulerView) img;
        // The calibration view may be absent from a layout, so it is only told the active area
        // when present.
        if (this.calibrateView != null) {
            this.calibrateView.setEdgeActiveEdgePanel(this.activeArea);
        }
        this.rulerModel = new RulerImageBuilder(context, this.activeArea);
        View l1 = view.findViewById(R.id.ruler_cm_layout);
        View l2 = view.findViewById(R.id.ruler_inch_layout);
        ToolsUtils.updateLayoutSize(((View) l1), context);
        ToolsUtils.updateLayoutSize(((View) l2), context);
        // img and l1LP are reused here: img now holds the cm strip's layout params and l1LP the
        // inch strip's.
        img = ((RelativeLayout.LayoutParams) ((View) l1).getLayoutParams());
        Object l1LP = ((RelativeLayout.LayoutParams) ((View) l2).getLayoutParams());

        // Margins come from the cm strip's own size; for width 200 and height 100: marker unit is
        // (int)68.9 = 68, unit margin (200-100)/2 = 50, side margin 68-50 = 18, cm bottom margin
        // 68+50 = 118, inch bottom margin 200+136+50 = 386, so the inch strip sits 268 further
        // from the bottom than the cm strip.
        int dp_marker_unit = (int) (((RelativeLayout.LayoutParams) img).height * 0.689f);
        int dp_unit_margin, dp_bottom_margin, dp_margin;
        dp_unit_margin = (((RelativeLayout.LayoutParams) img).width - ((RelativeLayout.LayoutParams) img).height) / 2;
        dp_bottom_margin = dp_marker_unit - dp_unit_margin;
        dp_margin = dp_marker_unit + dp_unit_margin;
        int dp_bottom_unit_margin = ((RelativeLayout.LayoutParams) img).width + dp_marker_unit * 2;
        dp_bottom_unit_margin += dp_unit_margin;
        // The side margin goes on the right for the top area and on the left for the bottom area,
        // mirroring the layout.
        if (this.activeArea == 0) {
            ((RelativeLayout.LayoutParams) img).setMargins(0, 0, dp_bottom_margin, dp_margin);
            ((RelativeLayout.LayoutParams) l1LP).setMargins(0, 0, dp_bottom_margin, dp_bottom_unit_margin);
        } else {
            ((RelativeLayout.LayoutParams) img).setMargins(dp_bottom_margin, 0, 0, dp_margin);
            ((RelativeLayout.LayoutParams) l1LP).setMargins(dp_bottom_margin, 0, 0, dp_bottom_unit_margin);
        }
        ((View) l1).setLayoutParams(((RelativeLayout.LayoutParams) img));
        ((View) l2).setLayoutParams(((RelativeLayout.LayoutParams) l1LP));
        img = view.findViewById(R.id.ruler_marker);
        this.markerView = (View) img;
        // The marker controller exists only when the layout has a marker view; its StateHolder
        // listener wraps this view so the controller can call back into saveMarkerMeasure.
        if (this.markerView != null) {
            MarkerController markerController = new MarkerController(context, markerView,
                    this.activeArea == 0);
            this.markerController = markerController;
            this.markerController.listener = new StateHolder(this);
        }
        if (this.markerController != null) {
            // A stored measure of -1 (also the default when nothing is saved) means the marker was
            // hidden; if preferences cannot be obtained the measure stays 0, so the marker is
            // shown at zero.
            l1LP = context.getSharedPreferences("qt_prefs", 0);
            float saved_m_measure = 0.0f;
            if (((SharedPreferences) l1LP) != null) {
                saved_m_measure = ((SharedPreferences) l1LP)
                        .getFloat("com.sec.android.app.telvatra.pref.saved_marker_measure", -1.0f);
            } else {
                Log.e("Tools.RulerView", "Cannot get SharedPreferences");
            }

            Log.d("Tools.RulerView", "getSavedMarkerMeasure measure=" + String.valueOf(saved_m_measure));
            float f = 0f;
            boolean showMarker = saved_m_measure >= f;
            this.showMarker(showMarker);

            // Put the marker back at the saved measure, clamped to the ruler bounds
            MarkerController controller = this.markerController;
            // Restores the marker by inverting saveMarkerMeasure: measure times computeScale(0)
            // gives a length, measured down from rulerHeight when reversed, plus markerOffset,
            // then clamped to maxPosY and minPosY. Example: measure 3, scale 100, reversed,
            // rulerHeight 1000, offset 20 gives 720, cut to 650 if maxPosY is 650. The minimum is
            // applied last, so it wins if the bounds cross.
            double measure = saved_m_measure;
            Log.i("Tools.MarkerController", "restoreMeasure m=" + measure);
            if (measure < 0.0) {
                Log.e("Tools.MarkerController", "restoreMeasure invalid m");
            } else {
                float length = (float) (measure * controller.computeScale(0));
                float position = (controller.reversed ? controller.rulerHeight - length : length)
                        + controller.markerOffset;
                Log.i("Tools.MarkerController", "restoreMeasure position=" + position);
                float maxPosition = controller.maxPosY;
                if (position > maxPosition) {
                    position = maxPosition;
                }
                float minPosition = controller.minPosY;
                if (position < minPosition) {
                    position = minPosition;
                }
                controller.markerPosition = position;
                controller.moveMarker(position);
                // Saving straight after moving rewrites the stored measure from the clamped
                // position, so a value that fell outside the ruler is replaced by the boundary
                // value.
                StateHolder listener = controller.listener;
                if (listener != null) {
                    ((RulerView) listener.state).saveMarkerMeasure();
                }
            }
        }

        img = view.findViewById(R.id.power_ruler_rect);
        this.touchView = (View) img;
        if (this.touchView != null) {
            img = ((RelativeLayout.LayoutParams) this.touchView.getLayoutParams());
            // Only the bottom area shifts the touch area down, by 8.5% of the edge panel height; a
            // height of 2000 gives a top margin of 170.
            if (this.activeArea == 1) {
                float edgeHeight = ToolsUtils.getEdgePanelHeight(context, false);
                float touchView_marginTop = 0.085f * edgeHeight;
                ((RelativeLayout.LayoutParams) img).topMargin = (int) (touchView_marginTop);
            }
            this.touchView.setLayoutParams(((RelativeLayout.LayoutParams) img));
            // Touch and gesture handlers are created only when the touch area exists; both receive
            // this view to reach the ruler state.
            this.gestureDetector = new GestureDetector(context,
                    new RulerGestureListener(RulerView.this));
            this.touchView.setOnTouchListener(
                    new RulerTouchListener(RulerView.this));
        }

        // setupButton calls the button directly, so each of these four ids must exist in both the
        // top and bottom layouts.
        img = view.findViewById(R.id.rulerCalibrationCMButton);
        this.cmButton = (Button) img;
        this.setupButton(this.cmButton, this.unitClickListener);
        img = view.findViewById(R.id.rulerCalibrationINButton);
        this.inchButton = (Button) img;
        this.setupButton(this.inchButton, this.unitClickListener);
        img = view.findViewById(R.id.rulerCalibrationButton);
        this.calibrateButton = (Button) img;
        this.setupButton(this.calibrateButton, this.calibrateClickListener);
        // calibrationSupported is a static flag in ToolsUtils; when false the calibrate entry
        // point is removed from the layout.
        if (!ToolsUtils.calibrationSupported) {
            this.calibrateButton.setVisibility(View.GONE);
        }

        img = view.findViewById(R.id.rulerCalibrationDoneButton);
        this.doneButton = (Button) img;
        this.setupButton(this.doneButton, this.calibrateClickListener);
        // A rebuilt panel always starts outside calibration mode and is flagged as built.
        this.calibrateMode = false;
        this.initialized = true;
    }

    @Override
    public final void onConfigurationChanged(Configuration arg2) {
        this.initView();
        this.refreshViews();
    }

    @Override
    public final void onCreate() {
        Log.d("Tools.RulerView", "cleanResources ");
        if (this.cmRulerImage != null) {
            this.cmRulerImage.setImageDrawable(null);
            this.cmRulerImage.destroyDrawingCache();
        }

        if (this.inchRulerImage != null) {
            this.inchRulerImage.setImageDrawable(null);
            this.inchRulerImage.destroyDrawingCache();
        }

        if (this.calibrateView != null) {
            this.calibrateView.destroyDrawingCache();
            this.calibrateView.setVisibility(View.INVISIBLE);
        }

        if (ToolsUtils.calibrationSupported) {
            this.applyCalibration();
            this.turnOffCalibrateMode();
        }
    }

    @Override
    public final void attachLayout(RelativeLayout arg3) {
        super.attachLayout(arg3);
        Log.d("Tools.RulerView", "InitView activeArea : " + this.activeArea);
        Context context = this.context2;
        IntentLogger.sendContextLog(context, "QT01", "Ruler", null);
        ToolsUtils.sendSaLogging(context, "231", null, null, null);
        arg3.removeAllViews();
        RelativeLayout relativeLayout = this.topLayout;
        if (relativeLayout.getParent() != null) {
            ((ViewGroup) relativeLayout.getParent()).removeAllViews();
        }
        if (relativeLayout.getParent() == null) {
            arg3.addView(relativeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public final void onClosePanel() {
    }

    @Override
    public final void onHideQuickToolsPanel() {
        Log.d("Tools.RulerView", "onHideQuickToolsPanel mIsCalibrateMode : " + this.calibrateMode);
        this.showMarker(false);
        this.saveMarkerMeasure();
        // Pending calibration offsets are broadcast and applied when the panel hides
        // mid-calibration, but calibrateMode itself stays set here.
        if (this.calibrateMode) {
            this.applyCalibration();
        }
    }

    @Override
    public final void onRestoreState(Bundle arg5) {
        this.dimenMode = arg5.getInt("ruler_mode", -1);
        int isFirstLaunch = arg5.getInt("ruler_launch", -1);
        this.lastCalibrationCm = arg5.getFloat("ruler_cm", 0f);
        this.lastCalibrationIn = arg5.getFloat("ruler_in", 0f);
        Log.i("Tools.RulerView", "RulerView setData isFirstLaunch :" + isFirstLaunch
                + " lastCalibrationCM :" + this.lastCalibrationCm
                +" lastCalibrationIN :" + this.lastCalibrationIn
                +" mDimenMode :" + this.dimenMode);
        this.refreshViews();

        // On a soft reset the unit is reset to the default and broadcast; the views are not
        // refreshed again here, so only dimenMode and the receiver see the new unit.
        if(arg5.getBoolean("soft_reset_extra")) {
            this.loadDefaultUnit();

            Intent intent = new Intent("com.sec.android.app.telvatra.RULER_MODE");
            intent.setComponent(
                    new ComponentName(
                            this.context2.getPackageName(),
                            "com.sec.android.app.telvatra.TelvaTraCocktailProvider")
            );
            intent.setFlags(0x10000020);
            intent.putExtra("selected_ruler_mode", this.dimenMode);
            context2.sendBroadcast(intent);
        }

    }

    @Override
    public final void onPanelStateChanged(int newArea) {
        if(newArea != this.activeArea) {
            this.activeArea = newArea;
            this.initialized = false;
        }

        Log.d("Tools.RulerView", "Ruler View setActiveArea :" + this.activeArea);
        ToolsUtils.activeArea = this.activeArea;
    }

    public final void setupButton(Button button, View.OnClickListener listener) {
        // Caps the button text at the resource's maximum font value after resizing the button to
        // the current context.
        Resources resources = this.context2.getResources();
        int args = resources.getInteger(R.integer.btn_max_font);
        ToolsUtils.updateLayoutSize(button, this.context2);
        ToolsUtils.scaleButtonText(button, args);
        button.setOnClickListener(listener);
    }

    public final void refreshViews() {
        // The display scale ratio is stored statically in RulerSettings before the rulers are
        // redrawn.
        RulerSettings.scaleRatio = ToolsUtils.getDisplayScaleRatio();
        if (this.rulerModel != null) {
            Log.d("Tools.RulerView", "Applying lastCalibrationCM :" + this.lastCalibrationCm +
                    " lastCalibrationMM :" + this.lastCalibrationIn);
            // Copies the offsets into both the bitmap builder and the marker controller;
            // markerController is used without a check inside this block, so a layout with a ruler
            // model but no marker view cannot pass here.
            this.rulerModel.leftOffset = this.lastCalibrationCm;
            this.rulerModel.rightOffset = this.lastCalibrationIn;
            this.markerController.calibratedFactorCm = this.lastCalibrationCm;
            Log.i("Tools.MarkerController",
                    "setCalibratedFactorCM-MarkerController :" + this.markerController.calibratedFactorCm);
            this.markerController.calibratedFactorIn = this.lastCalibrationIn;
            Log.i("Tools.MarkerController",
                    "setCalibratedFactorIN-MarkerController :" + this.markerController.calibratedFactorIn);
            // The controller height is recomputed here only when some calibration is set; it is
            // recomputed again below in every case.
            if (this.lastCalibrationCm != 0f || this.lastCalibrationIn != 0f) {
                this.markerController.updateRulerHeight(this.dimenMode);
            }

            // Every refresh hides the marker.
            this.showMarker(false);
        }

        if (this.cmRulerImage != null) {
            this.cmRulerImage.setImageBitmap(null);
            // The cm image shows the builder's upper ruler and the inch image its lower ruler.
            this.cmRulerImage.setImageBitmap(this.rulerModel.drawUpperRuler());
        }

        if (this.inchRulerImage != null) {
            this.inchRulerImage.setImageBitmap(this.rulerModel.drawLowerRuler());
        }

        if (this.markerController != null) {
            this.markerController.updateRulerHeight(this.dimenMode);
        }

        int dimenMode = this.dimenMode;
        if (this.inchRulerImage != null
                && this.cmRulerImage != null
                && this.inchButton != null
                && this.cmButton != null) {
            // Any unit other than 1, including the unset -1, shows the cm ruler.
            if (dimenMode == 1) {
                this.inchRulerImage.setVisibility(View.VISIBLE);
                this.cmRulerImage.setVisibility(View.INVISIBLE);
            } else {
                this.inchRulerImage.setVisibility(View.INVISIBLE);
                this.cmRulerImage.setVisibility(View.VISIBLE);
            }
        }

        if (this.dimenMode == -1) {
            this.loadDefaultUnit();
        }

        // The argument equals the current unit, so updateDimenMode takes its non-animated branch:
        // it fixes image and button visibility and rebroadcasts the unit.
        if (!this.calibrateMode) {
            this.updateDimenMode(this.dimenMode);
        }

    }

    public final void startModeAnimation(float from, float to, AnimatorListenerAdapter listener) {
        // end() lets the old animation's listeners finish before they are removed, so a fast
        // second switch does not leave the first half-applied.
        if (this.animator != null && this.animator.isStarted()) {
            this.animator.end();
            this.animator.removeAllListeners();
            this.animator = null;
        }

        this.animator = ValueAnimator.ofFloat(from, to);
        // Both rulers are made VISIBLE so the update listener can animate between them over 250 ms
        // on a linear curve.
        this.inchRulerImage.setVisibility(0);
        this.cmRulerImage.setVisibility(0);
        this.animator
            .addUpdateListener(new DimenAnimatorUpdate(1, this));
        this.animator.addListener(listener);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.setDuration(250);
        this.animator.start();
    }

    public final void showMarker(boolean arg6) {
        Log.d("Tools.RulerView", "showMarker show=" + String.valueOf(arg6));
        // markerController is dereferenced without a check, which holds because initView creates
        // it whenever markerView exists; showing also hides the controller's reveal view, and each
        // change sends a usage event with value 1 or 0.
        if (this.markerView != null) {
            Context context = this.context2;
            if (arg6) {
                ToolsUtils.fadeVisibility(this.markerView, View.VISIBLE);
                this.markerController.reveal.setVisibility(View.GONE);
                ToolsUtils.sendSaLogging(context, "231", "2302", "Mark", 1L);
            } else {
                ToolsUtils.fadeVisibility(this.markerView, View.GONE);
                ToolsUtils.sendSaLogging(context, "231", "2302", "Mark", 0L);
            }
        }

    }

    public final void saveMarkerMeasure() {
        Log.d("Tools.RulerView", "saveMarkerMeasure");
        if (this.markerController == null) {
            Log.e("Tools.RulerView", "No MarkerController!");
            return;
        }

        SharedPreferences preferences = this.context2.getSharedPreferences("qt_prefs", 0);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            float markerPos = this.markerController.markerPosition;
            float markerOffset = this.markerController.markerOffset;
            // The position relative to markerOffset is turned back into a measure with unit 0, the
            // same unit restore uses with computeScale(0).
            float savedVal = (float) this.markerController.convertPosition(0, markerPos - markerOffset);
            Log.d("Tools.RulerView", "##saveMarkerMeasure## :" + savedVal);
            // A hidden marker is stored as -1, which initView reads back as "keep the marker
            // hidden".
            if (this.markerView != null
                    && this.markerView.getVisibility() != View.VISIBLE) {
                savedVal = -1.0f;
            }

            editor.putFloat("com.sec.android.app.telvatra.pref.saved_marker_measure", savedVal);
            // apply() writes the preference asynchronously.
            editor.apply();
        } else {
            Log.e("Tools.RulerView", "Cannot get SharedPreferences");
        }

    }

    public final void turnOffCalibrateMode() {
        Log.d("Tools.RulerView", "turnOffCalibrateMode");
        // Only the current unit's button returns; with an unset unit (-1) neither unit button is
        // shown.
        if (this.dimenMode == 0) {
            this.cmButton.setVisibility(View.VISIBLE);
        } else if (this.dimenMode == 1) {
            this.inchButton.setVisibility(View.VISIBLE);
        }

        this.calibrateButton.setVisibility(View.VISIBLE);
        this.doneButton.setVisibility(View.GONE);
        if (this.calibrateView != null) {
            this.calibrateView.setVisibility(View.GONE);
        }

        this.calibrateMode = false;
    }

    public final void updateDimenMode(int dimenMode) {
        Log.d("Tools.RulerView", "updateDimenMode: " + this.dimenMode + " -> " + dimenMode);
        // Does nothing until initView has found both unit buttons.
        if (this.cmButton != null && this.inchButton != null) {
            Animation toInchAnimation = this.unit2In;
            Animation toCmAnimation = this.unit2Cm;
            // Every comparison uses the old this.dimenMode, which is overwritten only afterwards.
            // Switching to inch plays unit2Cm on the cm button and unit2In on the inch button with
            // a 0-to-1 animation; switching to cm swaps the two animations and runs 1 to 0. An
            // unchanged unit just sets visibility, and a value other than 0 or 1 changes no views.
            if (dimenMode != 0) {
                if (dimenMode == 1) {
                    if (this.dimenMode != dimenMode) {
                        cmButton.startAnimation(toCmAnimation);
                        inchButton.startAnimation(toInchAnimation);
                        this.startModeAnimation(0.0f, 1.0f,
                                new VisibilityAnimatorListener(this, 0));
                    } else {
                        // 0, 4 and 8 are VISIBLE, INVISIBLE and GONE.
                        this.inchRulerImage.setVisibility(0);
                        this.cmRulerImage.setVisibility(4);
                        this.inchButton.setVisibility(0);
                        this.cmButton.setVisibility(8);
                    }
                }
            } else if (this.dimenMode != dimenMode) {
                this.cmButton.startAnimation(toInchAnimation);
                this.inchButton.startAnimation(toCmAnimation);
                this.startModeAnimation(1.0f, 0.0f,
                        new VisibilityAnimatorListener(this, 1));
            } else {
                this.inchRulerImage.setVisibility(4);
                this.cmRulerImage.setVisibility(0);
                this.inchButton.setVisibility(8);
                this.cmButton.setVisibility(0);
            }

            this.dimenMode = dimenMode;
            // The marker's unit and readout follow the new unit, using the same offset-relative
            // position that saveMarkerMeasure converts.
            if (this.markerController != null) {
                this.markerController.unit = dimenMode;
                this.markerController.updateValueText(
                        this.markerController.markerPosition - this.markerController.markerOffset);
            }

            // The unit is broadcast on every call, even when it did not change.
            Intent intent = new Intent("com.sec.android.app.telvatra.RULER_MODE");
            Context context = this.context2;

            intent.setComponent(
                    new ComponentName(
                            context.getPackageName(),
                            "com.sec.android.app.telvatra.TelvaTraCocktailProvider")
            );
            intent.setFlags(0x10000020);
            intent.putExtra("selected_ruler_mode", this.dimenMode);
            context.sendBroadcast(intent);
        }
    }

    public final void applyCalibration() {
        // Calibration is taken from rulerModel's offsets, not from lastCalibrationCm/In, and
        // copied back into those fields at the end so a later refreshViews keeps it.
        float calibrationFactorCM = this.rulerModel.leftOffset;
        float calibrationFactorIN = this.rulerModel.rightOffset;
        Log.d("Tools.RulerView", "Getting Applied calibrationFactorCM :" + calibrationFactorCM + "calibrationFactorIN :" + calibrationFactorIN);
        Intent calibrateIntent = new Intent("com.sec.android.app.telvatra.RULER_CALIBRATION_MODE");
        Context context = this.context2;

        calibrateIntent.setComponent(
                new ComponentName(
                        context.getPackageName(),
                        "com.sec.android.app.telvatra.TelvaTraCocktailProvider")
        );
        calibrateIntent.setFlags(0x10000020);
        calibrateIntent.putExtra("selected_ruler_calibrate_cm_value", calibrationFactorCM);
        calibrateIntent.putExtra("selected_ruler_calibrate_in_value", calibrationFactorIN);
        // This broadcast always reports first launch as 0.
        calibrateIntent.putExtra("selected_ruler_calibrate_first_launch", 0);
        context.sendBroadcast(calibrateIntent);
        this.markerController.calibratedFactorCm = calibrationFactorCM;
        Log.i("Tools.MarkerController",
                "setCalibratedFactorCM-MarkerController :" + this.markerController.calibratedFactorCm);
        this.markerController.calibratedFactorIn = calibrationFactorIN;
        Log.i("Tools.MarkerController",
                "setCalibratedFactorIN-MarkerController :" + this.markerController.calibratedFactorIn);
        // Recomputes the marker scale for the current unit once the new factors are in place.
        this.markerController.updateRulerHeight(this.dimenMode);
        this.lastCalibrationCm = calibrationFactorCM;
        this.lastCalibrationIn = calibrationFactorIN;
    }

    public final void loadDefaultUnit() {
        String defaultUnit = null;
        // On platforms passing this version check the default is centimetres and the feature
        // string is not read.
        if (ToolsUtils.isPlatformAtLeast(this.context2, 16_00_00)) {
            this.dimenMode = 0;
            return;
        }
        String cscDefaultUnit = SemCscFeature.getInstance()
                .getString("CscFeature_Framework_2ndScreenConfig");
        // The feature string is a list of key,value pairs separated by semicolons; the first pair
        // whose key matches case-insensitively wins. For "a,b;ruler_default_unit,inch" the second
        // token splits into "ruler_default_unit" and "inch", so defaultUnit is "inch".
        if ((cscDefaultUnit != null) && !cscDefaultUnit.isEmpty()) {
            Log.d("Tools.RulerView", "cscString: " + cscDefaultUnit);
            String[] valueToken = cscDefaultUnit.split(";");
            for (int i = 0; i < valueToken.length; i++) {
                String[] rulerUnitToken = valueToken[i].split(",");
                if (rulerUnitToken[0].equalsIgnoreCase("ruler_default_unit")) {
                    defaultUnit = rulerUnitToken[1];
                    break;
                }
            }
        }

        // Only "inch" in any case selects inches; a missing or other value selects cm. This sets
        // the field only and does not update any views.
        if ((defaultUnit != null) && defaultUnit.equalsIgnoreCase("inch")) {
            this.dimenMode = 1;
        } else {
            this.dimenMode = 0;
        }

        Log.d("Tools.RulerView", "default unit: " + defaultUnit);
    }

}
