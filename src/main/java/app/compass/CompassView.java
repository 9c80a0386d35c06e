/*
 * Runs a compass panel inside an edge tools panel and rebuilds its content in rootLayout as one of
 * four layouts: a disabled view (phone in landscape), a permission view, a calibration view with a
 * Lottie animation (calibration code 2), or the live compass. CompassSensorManager reports
 * bearing, pitch and calibration back through the CompassCallback methods, and bearing changes
 * reach the screen through PanelUpdateTask posts on the shared handler. Bundles passed to
 * onRestoreState carry permission, location, address and help-message state; the fields keep these
 * so each rebuild can replay them. Panel visibility, touch and configuration events start and stop
 * sensing and the frame callback through CompatHelper. initView must run before the view fields
 * are used, which is why most methods check those fields for null first.
 */
package app.compass;

import app.compass.location.CompassCallback;
import app.compass.location.CompassLocationManager;
import app.compass.location.CompassSensorManager;
import app.compass.location.LocationUpdateListener;
import app.edge.ToolsEdgeBroadcaster;
import app.format.CoordinateFormatter;
import app.panel.ToolsPanelBase;
import app.telvatra.BitmapUtils;
import app.telvatra.CompatHelper;
import app.telvatra.ConstantsHolder;
import app.telvatra.FeatureUtils;
import app.telvatra.IntentLogger;
import app.telvatra.LottieCompositionListener;
import app.telvatra.LottieErrorListener;
import app.telvatra.TelvaTraPrefs;
import app.telvatra.StateHolder;
import app.telvatra.ToolsUtils;
import app.telvatra.DeviceFeatureUtils;
import app.ruler.ToolMessages;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.transition.Fade;
import android.util.Log;
import android.view.Choreographer;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.RenderMode;
import com.sec.android.app.telvatra.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds every view reference as a field, so each rebuild in initView or initCompassDisabledView
 * must reset or replace them; code that runs later, such as posted tasks and bundle updates, reads
 * whatever the last rebuild left.
 */
public final class CompassView extends ToolsPanelBase implements CompassCallback, View.OnClickListener, View.OnTouchListener {
    /**
     * The constructor makes this view the sensor manager's callback, so bearing, pitch and
     * calibration events all come back into this object.
     */
    public final CompassSensorManager compassSensorManager;
    public final CompatHelper compassUtilsHelper;
    public final CompatHelper animationUtilsHelper;
    /**
     * Its state field holds the tilt help AlertDialog; onClick opens it, and onHideQuickToolsPanel
     * dismisses it.
     */
    public final StateHolder tiltHelpDialog;
    /**
     * Registered in the constructor and unregistered in onClosePanel. Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered, so
     * onClosePanel may run only once per construction.
     */
    public final CloseDialogReceiver closeDialogReceiver;
    public final KeyguardManager keyguardManager;
    /**
     * Created with no Looper argument, so it is bound to the thread that builds the view.
     * PanelUpdateTask runs are queued here, and several methods clear the whole queue with
     * removeCallbacksAndMessages(null) before they change the layout.
     */
    public final Handler handler;
    public final Fade fadeTransition;
    /**
     * The last help-message bit mask from a bundle. updateButtonVisibility treats bits 16 and 32
     * as forcing the settings button to show.
     */
    public int compassHelpMessageBit;
    public String compassHelpMessage;
    /**
     * The last isNoBroadcastDelay flag from a bundle. Both this flag and compassButtonDisplayed
     * must be true for the message and settings button to replace the help text.
     */
    public boolean noBroadcastDelay;
    /**
     * True when advertised memory is at most 4 GiB. On such devices the dial bitmap is dropped
     * while the panel is hidden and set again when it is shown.
     */
    public boolean lowMemoryDevice;
    /**
     * Computed in updateButtonVisibility. The value read from the bundle is overwritten at once by
     * that call.
     */
    public boolean compassButtonDisplayed;
    /**
     * Edge panel height in pixels. setViewSizeRatio scales every compass image from it.
     */
    public int panelHeight;

    // views
    public TextView degreeText;
    public ImageView compassNeedle;
    public ImageView compassBackground;
    public ImageView compassPivot;
    public TextView directionText;
    public TextView calibrationTitle;
    public TextView calibrationText;
    public final RelativeLayout rootLayout;
    public Button settingsButton;
    public Button calibrateButton;
    public TextView helpText;
    public ViewGroup locationLayout;
    public TextView latitudeText;
    public TextView longitudeText;
    public ImageView addressIcon;
    public TextView addressLine2;
    public TextView addressLine1;
    public TextView messageText;
    public ViewGroup coordinatesLayout;
    public View quickToolsView;
    public View containerView;

    /**
     * The latest bearing in degrees, in the range 0 to 360 on large screens after the rotation
     * correction. initView turns the dial and needle by its negative.
     */
    public float bearing;
    /**
     * Only read in this class: onCompassChanged compares its integer part with bearing, and
     * updateCompassTexts builds the degree text and the cardinal checks from it.
     */
    public float lastBearing;
    /**
     * Short direction label. It starts as the N resource string and then holds the sensor's label,
     * or an entry of ConstantsHolder.compassDirections on large screens.
     */
    public String directionName;
    public String degreeValue;
    /**
     * Starts at -1 so the first reported code always counts as a change. 2 selects the calibration
     * layout, the buttons set 1 or 2, and requestAutoCalibrationCheck sets 0.
     */
    public int calibrationResponseCode;
    /**
     * The last location from a bundle, or null. A provider of "dummy_provider" selects placeholder
     * coordinate strings in setLocationText.
     */
    public Location location;
    /**
     * A possibly multi-line address. setAddressText shows only its first two lines.
     */
    public String address;
    public int buttonTextSize;
    public LottieAnimationView calibrationAnimation;
    /**
     * Created only on the live-compass path of initView. It is removed from the Choreographer
     * before being dropped, so at most one frame callback is registered by this view.
     */
    public CompassFrameCallback frameCallback;
    /**
     * Pitch in degrees. A click on the help text opens the tilt dialog only when this is above 60.
     */
    public float pitch;
    public BitmapDrawable needleDrawable;

    /**
     * True until updateCompassTexts first runs and set back to true each time the panel hides. On
     * tablets the first text update after that is delayed by 400 ms.
     */
    public boolean firstUpdate;
    /**
     * A Configuration.orientation value: 1 is portrait and 2 is landscape. Phones in landscape get
     * only the disabled view.
     */
    public int orientation;
    public boolean locationPermissionGranted;
    public boolean compassPermissionGranted;
    /**
     * Set by onPanelVisibilityChanged (0 sets it true, 1 sets it false). Vibration, sensing
     * restarts and toasts all require it.
     */
    public boolean panelVisible;
    /**
     * 0 means armed and 1 means it has already fired at the current cardinal degree. This gives
     * one vibration and announcement per arrival at 0, 90, 180 or 270.
     */
    public int vibrationState;
    public int updateDelay;
    /**
     * Extra touch area in pixels added around the buttons through touch delegates. It is re-read
     * on each visibility change.
     */
    public int touchPadding;
    public String degreeUnit;

    /**
     * The second context goes only to the superclass. The receiver registration and the memory
     * probe run once here, not on each rebuild.
     */
    public CompassView(Context context, Context context2) {
        super(context, context2);
        this.pitch = 0.0f;
        this.vibrationState = 0;
        this.orientation = 0;
        this.firstUpdate = true;
        this.updateDelay = 0;
        this.handler = new Handler();
        this.fadeTransition = new Fade();
        this.calibrationResponseCode = -1;
        this.lowMemoryDevice = false;
        this.closeDialogReceiver = new CloseDialogReceiver(0, this);

        Log.i("Tools.CompassView", "CompassView");

        this.compassSensorManager = new CompassSensorManager(context);
        this.compassUtilsHelper = new CompatHelper(0);
        this.compassSensorManager.callback = this;
        this.animationUtilsHelper = new CompatHelper(1);
        this.tiltHelpDialog = new StateHolder();
        this.context = context;
        this.degreeValue = context.getResources().getString(R.string.tool_compass_unit_degree);
        this.degreeUnit = context.getResources().getString(R.string.tool_compass_unit_degree_text);
        this.directionName = this.context.getResources().getString(R.string.tool_compass_unit_direction_n);
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.US);
        formatSymbols.setDecimalSeparator('.');
        this.keyguardManager = (KeyguardManager) this.context.getSystemService("keyguard");
        this.rootLayout = new RelativeLayout(this.context);
        // The flags value 2 is Context.RECEIVER_EXPORTED. The receiver reacts to the system's
        // close-system-dialogs broadcast.
        context.registerReceiver(this.closeDialogReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"), 2);

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(memoryInfo);
        // advertisedMem is in bytes, so dividing by 1024 gives KiB, and 4194304 KiB is 4 GiB. A 6
        // GiB device gives 6442450944 / 1024 = 6291456, which is above the limit, so it is not
        // flagged.
        if (memoryInfo.advertisedMem / 1024 <= 4194304)
            this.lowMemoryDevice = true;

        // The drawable is null on a new object, so it is loaded here once and then reused as the
        // needle background by every live rebuild.
        BitmapDrawable bitmapDrawable = this.needleDrawable;
        if (bitmapDrawable == null)
            this.needleDrawable = BitmapUtils.getIconDrawable(this.context);

    }

    /**
     * Static refresh of the degree and direction texts from lastBearing, with a haptic tick and a
     * spoken announcement at each cardinal degree. degreeUnit is set when built and again by the
     * live compass path of initView.
     */
    public static void updateCompassTexts(CompassView compassView) {
        // The cast truncates, so a bearing of 359.7 shows as 359 followed by the unit, never as
        // 360.
        compassView.degreeValue = ((int) compassView.lastBearing) + compassView.degreeUnit;

        View view = compassView.compassBackground;
        if (view != null) {
            // Clears the old description first so a stale direction is not read out if the
            // direction label is missing.
            view.setContentDescription(null);
        }
        TextView textView = compassView.directionText;
        if (textView != null) {
            textView.setText(compassView.directionName);
            Context context = compassView.context;
            String direction = compassView.directionName;
            compassView.compassUtilsHelper.getClass();
            String description = null;
            // A switch on a String throws NullPointerException on null. Labels outside these eight
            // leave the description null, which clears the dial's description.
            switch (direction) {
                case "E":
                    description = context.getString(R.string.tool_compass_direction_e);
                    break;
                case "N":
                    description = context.getString(R.string.tool_compass_direction_n);
                    break;
                case "S":
                    description = context.getString(R.string.tool_compass_direction_s);
                    break;
                case "W":
                    description = context.getString(R.string.tool_compass_direction_w);
                    break;
                case "NE":
                    description = context.getString(2131558455);
                    break;
                case "NW":
                    description = context.getString(2131558456);
                    break;
                case "SE":
                    description = context.getString(2131558458);
                    break;
                case "SW":
                    description = context.getString(2131558459);
                    break;
                default:
                    break;
            }
            // The dial is read out by the looked-up name of the direction.
            if (view != null) {
                view.setContentDescription(description);
            }

        }

        // Truncated bearing used for the cardinal checks: 90.9 gives 90 and counts as east, while
        // 89.99 gives 89 and does not.
        int i = (int) compassView.lastBearing;

        // Vibrates only when armed and while the panel is shown, so repeated updates inside the
        // same cardinal degree stay silent.
        if ((i == 0 || i == 90 || i == 180 || i == 270) && compassView.vibrationState == 0 && compassView.panelVisible) {
            Log.i("Tools.CompassView", " directionFixed - Calling Vibration");

            Context context = compassView.context;
            Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
            int vibrationIndex = DeviceFeatureUtils.getVibrationIndex(44);
            // The alternative haptic index is used only when the haptic feature is present (plain
            // Android has no vibration type to check as well).
            if (FeatureUtils.hasHapticMotor()) {
                vibrationIndex = DeviceFeatureUtils.getVibrationIndex(100);
            }
            vibrator.vibrate(DeviceFeatureUtils.createWaveform(vibrationIndex, DeviceFeatureUtils.MAGNITUDE_TOUCH));
            // Disarms until the bearing leaves the cardinal degree, which is handled below.
            compassView.vibrationState = 1;

            // Only 0, 90, 180 and 270 reach this chain, so the final else is the 270 (west) case.
            if (i == 0) {
                context = compassView.context;
                ToolMessages.announce(context, compassView.context.getResources().getString(R.string.tool_compass_direction_n));
            } else if (i == 90) {
                context = compassView.context;
                ToolMessages.announce(context, compassView.context.getResources().getString(R.string.tool_compass_direction_e));
            } else if (i == 180) {
                context = compassView.context;
                ToolMessages.announce(context, compassView.context.getResources().getString(R.string.tool_compass_direction_s));
            } else {
                context = compassView.context;
                ToolMessages.announce(context, compassView.context.getResources().getString(R.string.tool_compass_direction_w));
            }

        }

        // Re-arms on any non-cardinal degree. For example, 90 then 90 vibrates once, but 90, 91,
        // 90 vibrates twice.
        if (!(i == 0 || i == 90 || i == 180 || i == 270)) {
            compassView.vibrationState = 0;
        }

        // The leading space matches the text initView sets on the live path.
        if (compassView.degreeText != null) {
            Log.i("Tools.CompassView", "compassTextsUpdate: Updating value of compass textView" + compassView.degreeValue);
            compassView.degreeText.setText(" " + compassView.degreeValue);
        }

        compassView.firstUpdate = false;

    }

    /**
     * Releases rather than builds: it stops the calibration animation and frame callback and drops
     * the needle background, leaving the other fields as they are.
     */
    @Override
    public final void onCreate() {
        Log.i("Tools.CompassView", "cleanResources mCompassDirectBg " + this.compassBackground);
        LottieAnimationView lottieAnimationView = calibrationAnimation;
        CompassFrameCallback compassFrameCallback = this.frameCallback;
        this.animationUtilsHelper.getClass();
        CompatHelper.stopAnimation(lottieAnimationView, compassFrameCallback);

        ImageView imageView = this.compassNeedle;
        if (imageView != null) {
            imageView.setBackground(null);
            this.compassNeedle.destroyDrawingCache();
        }
    }

    @Override
    public final void initView() {
        Log.i("Tools.CompassView", "init()");
        // Clears the previous layout so repeated rebuilds do not stack inflated views in
        // rootLayout.
        this.rootLayout.removeAllViews();
        this.panelHeight = ToolsUtils.getEdgePanelHeight(this.context, false);

        this.touchPadding = (int) this.context.getResources().getDimension(R.dimen.telvatra_v2_tool_touch_padding);

        Log.i("Tools.CompassView", "mPermissionGranted=" + this.locationPermissionGranted + " mCalibrationResponseCode=" + this.calibrationResponseCode);
        // The calibration views exist only in the calibration layout, so they are cleared before
        // deciding which layout to build.
        this.calibrationText = null;
        this.calibrationTitle = null;
        this.buttonTextSize = this.context.getResources().getInteger(R.integer.compass_button_text_size);

        if (this.calibrationAnimation != null) {
            this.calibrationAnimation = null;
        }

        // The old callback is removed from the Choreographer before being dropped, so it cannot
        // keep turning views that are about to be discarded.
        if (this.frameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(this.frameCallback);
            this.frameCallback = null;
        }

        // Releases the old dial and needle bitmaps and caches before new views replace them.
        ImageView imageView = this.compassBackground;
        if (imageView != null) {
            imageView.setBackground(null);
            this.compassBackground.destroyDrawingCache();
            this.compassBackground = null;
        }

        ImageView imageView2 = this.compassNeedle;
        if (imageView2 != null) {
            imageView2.setBackground(null);
            this.compassNeedle.destroyDrawingCache();
            this.compassNeedle = null;
        }

        // Cancels queued PanelUpdateTask runs so none of them touches views from the layout being
        // removed.
        this.handler.removeCallbacksAndMessages(null);

        this.orientation = this.context.getResources().getConfiguration().orientation;

        // Layout choice in order of priority: phone in landscape gives the disabled view, no
        // location permission gives the permission view, code 2 gives the calibration view, and
        // anything else gives the live compass.
        if (!FeatureUtils.isLargeScreenDevice && this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initCompassDisabledView();
            return;
        }
        if (!this.locationPermissionGranted) {
            Log.i("Tools.CompassView", "initPermissionView: ");
            LayoutInflater.from(this.context).inflate(R.layout.telvatra_v2_compass, this.rootLayout);
            View findViewById = this.rootLayout.findViewById(R.id.telvatra_container);
            // The container is 10% of the panel height; a 2000 px panel gives 200 px.
            findViewById.getLayoutParams().height = (int) (this.panelHeight * 0.1f);

            this.messageText = (TextView) this.rootLayout.findViewById(R.id.compass_telvatra_message);
            Button settings_button = this.rootLayout.findViewById(R.id.compass_settings_button);
            this.settingsButton = settings_button;
            ToolsUtils.updateLayoutSize(settings_button, this.context);
            ToolsUtils.scaleButtonText(this.settingsButton, this.buttonTextSize);
            this.compassNeedle = (ImageView) this.rootLayout.findViewById(R.id.compass_needle);

            Button button = this.settingsButton;
            if (button != null) {
                ToolsUtils.attachTouchDelegate((View) button.getParent(), this.settingsButton, null, this.touchPadding);
                this.settingsButton.setOnClickListener(this);
            }

            // 8 is View.GONE. The permission view hides the direction, degree and help texts and
            // shows only the dimmed dial, the needle and the settings button.
            this.rootLayout.findViewById(R.id.compass_north_direction).setVisibility(8);
            this.rootLayout.findViewById(R.id.degree_text).setVisibility(8);
            ToolsUtils.setVisibilityRecursive(this.rootLayout.findViewById(2131296361), 8);
            TextView textView = (TextView) this.rootLayout.findViewById(R.id.compass_help_message);
            this.helpText = textView;
            ToolsUtils.setVisibilityRecursive(textView, 8);

            View view3 = this.rootLayout.findViewById(R.id.compass_direct);
            // Dial size is 43% of the panel height, so a 1000 px panel gives a 430 px square.
            setViewSizeRatio(view3, 0.43f);

            ImageView imageView4 = this.rootLayout.findViewById(R.id.compass_direct_bg);
            this.compassBackground = imageView4;
            if (imageView4 != null) {
                setViewSizeRatio(imageView4, 0.43f);
                this.compassBackground.setBackground(this.context.getDrawable(2131165241));
                // The dial is dimmed to 40% opacity to mark the compass as inactive until
                // permission is given.
                this.compassBackground.setAlpha(0.4f);
                this.compassBackground.setContentDescription(this.context.getResources().getString(R.string.tool_compass_accessibility_3d_indicator));
            }

            ImageView imageView5 = this.compassNeedle;
            if (imageView5 != null) {
                setViewSizeRatio(imageView5, 0.19f);
                this.compassNeedle.setBackground(this.context.getDrawable(R.drawable.telvatra_v2_ic_compass_needle_for_permission));
                this.compassNeedle.setBackgroundTintList(ColorStateList.valueOf(this.context.getColor(R.color.compass_permission_view_needle_color)));
            }

            ImageView imageView6 = this.rootLayout.findViewById(R.id.compass_pivot);
            this.compassPivot = imageView6;
            if (imageView6 != null) {
                // 4 is View.INVISIBLE, so the pivot still takes up layout space and the needle
                // position stays the same.
                imageView6.setVisibility(4);
            }

            return;
        }
        // The calibration view shows the calibration layout and animation instead of the dial. No
        // frame callback is created on this path.
        if (this.calibrationResponseCode == 2) {
            Log.i("Tools.CompassView", "initCalibrationView: ");
            LayoutInflater.from(this.context).inflate(R.layout.telvatra_v2_compass_calibration, this.rootLayout);
            Button calibration_button = this.rootLayout.findViewById(R.id.calibration_button);
            this.calibrateButton = calibration_button;

            if (calibration_button != null) {
                ToolsUtils.updateLayoutSize(calibration_button, this.context);
                ToolsUtils.attachTouchDelegate((View) this.calibrateButton.getParent(), this.calibrateButton, null, this.touchPadding);
                ToolsUtils.scaleButtonText(this.calibrateButton, this.buttonTextSize);
                this.calibrateButton.setOnClickListener(this);
                this.calibrateButton.setOnTouchListener(this);
                this.calibrationText = (TextView) this.rootLayout.findViewById(R.id.compass_calibration_message);
                this.calibrationTitle = (TextView) this.rootLayout.findViewById(R.id.compass_calibration_title);

                if (FeatureUtils.isTabletDevice()) {
                    this.calibrationTitle.setText(this.context.getString(R.string.tool_compass_calibrating_message_d));
                } else {
                    this.calibrationTitle.setText(this.context.getString(R.string.tool_compass_calibrating_message));
                }

                LottieAnimationView animationView = this.rootLayout.findViewById(R.id.calibration_animation);
                this.calibrationAnimation = animationView;
                // Tablets and foldables draw the animation with hardware rendering. On other
                // devices the view's default render mode stays.
                if (FeatureUtils.isTabletDevice() || FeatureUtils.isFoldable()) {
                    animationView.setRenderMode(RenderMode.HARDWARE);
                }
            }


            Context context = this.context;
            LottieAnimationView lottieAnimationView8 = calibrationAnimation;

            // uiMode masked with 48 (UI_MODE_NIGHT_MASK) equals 32 (UI_MODE_NIGHT_YES) in dark
            // theme, which selects the dark animation asset.
            int i = context.getResources().getConfiguration().uiMode & 48;
            InputStream inputStream;

            try {
                if (i == 32) {
                    inputStream = context.getResources().getAssets().open("compass_calibration_help_dark.json");
                } else {
                    inputStream = context.getResources().getAssets().open("compass_calibration_help_light.json");
                }
            } catch (IOException e) {
                Log.e("Tools.LottieAnimationUtils", "prepareVI: ", e);
                inputStream = null;
            }

            LottieTask lottieTaskHolder;
            if (inputStream != null) {
                // The stream's toString serves as the Lottie cache key.
                lottieTaskHolder = LottieCompositionFactory.fromJsonInputStream(inputStream, inputStream.toString());
            } else {
                lottieTaskHolder = LottieCompositionFactory.fromAsset(context.getApplicationContext(), null);
            }
            // The listener gets the animation view found above, which is null if the calibration
            // button was missing, because the field was cleared earlier in this method.
            lottieTaskHolder.addListener(new LottieCompositionListener(lottieAnimationView8));
            lottieTaskHolder.addFailureListener(new LottieErrorListener());

            // initialized is left unchanged here. The bundle updaters skip display while the code
            // is 2 in any case.
            return;
        }
        LayoutInflater.from(this.context).inflate(R.layout.telvatra_v2_compass, this.rootLayout);
        View findViewById2 = this.rootLayout.findViewById(R.id.telvatra_container);
        findViewById2.getLayoutParams().height = (int) (this.panelHeight * 0.1f);

        // The new frame callback is not posted here. Callers start it through
        // CompatHelper.startAnimation after initView returns.
        this.frameCallback = new CompassFrameCallback(this);
        View view7 = this.rootLayout.findViewById(R.id.compass_direct);
        setViewSizeRatio(view7, 0.43f);

        ImageView imageView8 = this.rootLayout.findViewById(R.id.compass_direct_bg);
        this.compassBackground = imageView8;
        if (imageView8 != null) {
            setViewSizeRatio(imageView8, 0.43f);
            this.compassBackground.setBackground(this.context.getDrawable(2131165241));

            // Drawing cache is enabled on the dial and needle. Every release path calls
            // destroyDrawingCache before dropping them.
            this.compassBackground.setDrawingCacheEnabled(true);
            // The dial is turned by the bearing, as CompassFrameCallback turns it, and the needle
            // below uses the plain bearing.
            this.compassBackground.setRotation(-this.bearing);
            this.compassBackground.invalidate();
        }

        ImageView imageView9 = this.rootLayout.findViewById(R.id.compass_needle);
        this.compassNeedle = imageView9;
        if (imageView9 != null) {
            setViewSizeRatio(imageView9, 0.19f);

            this.compassNeedle.setDrawingCacheEnabled(true);
            this.compassNeedle.setRotation(-this.bearing);
            this.compassNeedle.invalidate();
        }

        ImageView imageView10 = this.rootLayout.findViewById(R.id.compass_pivot);
        this.compassPivot = imageView10;
        if (imageView10 != null) {
            // compassPivot already refers to this view, so setViewSizeRatio sets only its height.
            // The dial and needle were sized while compassPivot still pointed at the previous
            // layout's pivot, so they get width and height.
            setViewSizeRatio(imageView10, 0.03f);
        }

        Log.i("Tools.CompassView", "initCompassLayout: ");
        TextView textView3 = this.rootLayout.findViewById(R.id.compass_telvatra_message);
        this.messageText = textView3;
        this.settingsButton = this.rootLayout.findViewById(R.id.compass_settings_button);
        ToolsUtils.updateLayoutSize(this.settingsButton, this.context);
        ToolsUtils.scaleButtonText(this.settingsButton, this.buttonTextSize);
        this.locationLayout = this.rootLayout.findViewById(2131296459);
        this.coordinatesLayout = this.rootLayout.findViewById(R.id.coordinates_layout);
        this.latitudeText = this.rootLayout.findViewById(R.id.compass_latitude);
        this.longitudeText = this.rootLayout.findViewById(R.id.compass_longitude);

        TextView textView4 = this.rootLayout.findViewById(R.id.compass_help_message);
        this.helpText = textView4;
        textView4.setOnClickListener(this);
        this.addressLine1 = this.rootLayout.findViewById(R.id.compass_address_1);
        this.addressLine2 = this.rootLayout.findViewById(R.id.compass_address_2);
        this.addressIcon = this.rootLayout.findViewById(R.id.address_icon);

        // Shows the stored address in the new views. It does nothing until both an address and a
        // location have arrived.
        setAddressText();
        this.degreeText = this.rootLayout.findViewById(R.id.degree_text);
        TextView textView8 = this.rootLayout.findViewById(R.id.compass_north_direction);
        this.directionText = textView8;

        if (textView8 != null) {
            textView8.setText(this.directionName);
        }

        TextView textView9 = this.degreeText;
        if (textView9 != null) {
            Log.i("Tools.CompassView", "init: Default value of compass text view" + degreeValue);
            // Shows the last degree text at once, so a rebuild does not wait for the next sensor
            // change to fill the label.
            textView9.setText(" " + this.degreeValue);
        }

        this.calibrateButton = this.rootLayout.findViewById(R.id.calibrate_button);
        ToolsUtils.updateLayoutSize(this.calibrateButton, this.context);
        ToolsUtils.scaleButtonText(this.calibrateButton, this.buttonTextSize);
        Button button3 = this.calibrateButton;
        if (button3 != null) {
            button3.setOnClickListener(this);
            this.calibrateButton.setOnTouchListener(this);
        }

        // degreeUnit is read again on this path, in the current locale.
        this.degreeUnit = this.context.getString(R.string.tool_compass_unit_degree_text);

        ImageView imageView11 = this.compassNeedle;
        if (imageView11 != null) {
            imageView11.setAlpha(1.0f);
            // The shared needle drawable is tinted with the dial color each rebuild; the
            // permission view instead uses its own needle drawable and color.
            this.compassNeedle.setBackground(this.needleDrawable);
            this.compassNeedle.setBackgroundTintList(ColorStateList.valueOf(this.context.getColor(R.color.compass_indicator_dial_color)));
        }

        Button button4 = this.settingsButton;
        if (button4 != null) {
            button4.setOnClickListener(this);
        }

        // Replays the stored location and button state into the new views. initialized is set
        // last, so bundle updates that arrive earlier only store their values.
        setLocationText(this.context);
        updateButtonVisibility(this.context, this.compassHelpMessage, this.noBroadcastDelay, this.compassHelpMessageBit);
        this.initialized = true;
    }

    /**
     * Moves rootLayout into the given container, first emptying that container and rootLayout's
     * current parent, so the compass is that container's only child.
     */
    @Override
    public final void attachLayout(RelativeLayout relativeLayout) {
        super.attachLayout(relativeLayout);
        Log.i("Tools.CompassView", "InitView");

        Log.i("Tools.CompassView", "Quicktools.Compass initView");
        IntentLogger.sendContextLog(this.context, "QT01", "Compass", null);
        ToolsUtils.sendSaLogging(this.context, "232", null, null, null);

        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
        }

        RelativeLayout relativeLayout2 = this.rootLayout;
        // Detaches rootLayout by clearing every child of its current parent, not only rootLayout
        // itself.
        if (relativeLayout2.getParent() != null) {
            ((ViewGroup) relativeLayout2.getParent()).removeAllViews();
        }
        // Adds the layout only once it has no parent. Adding a view that already has a parent
        // would throw IllegalStateException.
        if (relativeLayout2.getParent() == null && relativeLayout != null) {
            relativeLayout.addView(relativeLayout2);
        }
    }

    @Override
    public final void onClosePanel() {
        Log.i("Tools.CompassView", "onClosePanel");
        LottieAnimationView lottieAnimationView = calibrationAnimation;
        CompassFrameCallback compassFrameCallback = this.frameCallback;
        this.animationUtilsHelper.getClass();
        CompatHelper.stopAnimation(lottieAnimationView, compassFrameCallback);

        // Closing stops sensing and clears the queue so no PanelUpdateTask runs after the panel is
        // gone.
        this.compassSensorManager.stopSensing();
        this.handler.removeCallbacksAndMessages(null);
        this.frameCallback = null;
        this.calibrationAnimation = null;

        // Pairs with the registration in the constructor. After this, close-system-dialogs
        // broadcasts no longer reach this view.
        this.context.unregisterReceiver(this.closeDialogReceiver);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        Log.i("Tools.CompassView", "onConfigurationChanged : " + configuration);
        CompatHelper animationUtilsHelper2 = this.animationUtilsHelper;
        // Tablets, and foldables without a tablet layout, rebuild at once and restart the
        // animation before the other checks below.
        if (FeatureUtils.isTabletDevice() || (FeatureUtils.isFoldable() && !FeatureUtils.hasTabletLayout(this.context))) {
            initView();
            LottieAnimationView lottieAnimationView = calibrationAnimation;
            int i = this.calibrationResponseCode;
            CompassFrameCallback compassFrameCallback = this.frameCallback;
            animationUtilsHelper2.getClass();
            CompatHelper.startAnimation(lottieAnimationView, i, compassFrameCallback);
        }

        // The calibration screen is kept as built. Orientation and size are not refreshed while
        // the code is 2.
        if (this.calibrationResponseCode == 2) {
            return;
        }

        this.orientation = configuration.orientation;
        this.panelHeight = ToolsUtils.getEdgePanelHeight(this.context, false);

        if (this.compassBackground != null) {
            Log.i("Tools.CompassView", "initiateResourcesCleaning " + this.compassBackground);
            this.compassBackground.setBackground(null);
            this.compassBackground.destroyDrawingCache();
            this.compassBackground = null;
        }

        if (this.compassNeedle != null) {
            Log.i("Tools.CompassView", "initiateResourcesCleaning " + this.compassNeedle);
            this.compassNeedle.setBackground(null);
            this.compassNeedle.destroyDrawingCache();
            this.compassNeedle = null;
        }

        // Cleared before the rebuild so bundle updates arriving before initView finishes only
        // store their values.
        this.initialized = false;

        // On a phone (not a large screen), landscape shows the disabled view with sensing stopped. Portrait
        // rebuilds and resumes sensing only if the panel is visible. Any other orientation value
        // changes nothing further.
        if (!FeatureUtils.isLargeScreenDevice) {
            // 2 is landscape and 1 is portrait, as in Configuration.orientation.
            if (this.orientation == 2) {
                this.handler.removeCallbacksAndMessages(null);
                this.compassSensorManager.stopSensing();
                initCompassDisabledView();
                LottieAnimationView lottieAnimationView2 = calibrationAnimation;
                CompassFrameCallback compassFrameCallback2 = this.frameCallback;
                animationUtilsHelper2.getClass();
                CompatHelper.stopAnimation(lottieAnimationView2, compassFrameCallback2);
                return;
            }
            if (this.orientation == 1) {
                initView();
                if (this.panelVisible) {
                    this.compassSensorManager.startSensing();
                }
                LottieAnimationView lottieAnimationView3 = calibrationAnimation;
                int i2 = this.calibrationResponseCode;
                CompassFrameCallback compassFrameCallback3 = this.frameCallback;
                animationUtilsHelper2.getClass();
                CompatHelper.startAnimation(lottieAnimationView3, i2, compassFrameCallback3);
                return;
            }
            return;
        }
        initView();

        if (this.panelVisible) {
            this.compassSensorManager.startSensing();
            // initView dropped the old frame callback; the new one must be posted for the dial to turn.
            CompatHelper.startAnimation(calibrationAnimation, this.calibrationResponseCode, this.frameCallback);
        } else {
            // A hidden panel keeps sensing off even though the views were rebuilt.
            this.compassSensorManager.stopSensing();
        }
    }

    /**
     * Forces a full rebuild so text sizes and views are created again.
     */
    @Override
    public final void onShowPanel() {
        Log.i("Tools.CompassView", "onFontChanged: ");
        this.initialized = false;
        initView();
        // initView dropped the old frame callback; the new one must be posted for the dial to turn.
        if (this.panelVisible && this.locationPermissionGranted) {
            CompatHelper.startAnimation(calibrationAnimation, this.calibrationResponseCode, this.frameCallback);
        }
    }

    /**
     * Creates the shared location manager on first use, then stops its updates, hides the quick
     * tools view and closes any open tilt dialog.
     */
    @Override
    public final void onHideQuickToolsPanel() {
        Log.i("Tools.CompassView", "onHideQuickToolsPanel: ");
        Context context = this.context;
        if (CompassLocationManager.instance == null) {
            CompassLocationManager compassLocationManager = new CompassLocationManager();
            // A new manager starts with a placeholder Location under the "dummy_provider" provider
            // and no address.
            compassLocationManager.lastLocation = new Location("dummy_provider");
            compassLocationManager.address = null;
            compassLocationManager.networkEnabled = false;
            compassLocationManager.locationEnabled = false;
            compassLocationManager.handler = new Handler();
            compassLocationManager.listener = new LocationUpdateListener(compassLocationManager);
            compassLocationManager.context = context;
            compassLocationManager.locationManager = (LocationManager) context.getSystemService("location");
            Criteria criteria = new Criteria();
            compassLocationManager.criteria = criteria;
            // 1 is Criteria.ACCURACY_FINE and 3 is Criteria.ACCURACY_HIGH. Altitude and bearing
            // are not required.
            criteria.setAccuracy(1);
            compassLocationManager.criteria.setAltitudeRequired(false);
            compassLocationManager.criteria.setBearingRequired(false);
            compassLocationManager.criteria.setCostAllowed(true);
            compassLocationManager.criteria.setHorizontalAccuracy(3);
            CompassLocationManager.instance = compassLocationManager;
        }
        CompassLocationManager.instance.stopLocationUpdates();
        ToolsUtils.setVisibilityRecursive(this.quickToolsView, 8);

        StateHolder stateHolder = this.tiltHelpDialog;
        // Any open tilt help dialog is dismissed together with the panel.
        if (((AlertDialog) stateHolder.state) != null && ((AlertDialog) stateHolder.state).isShowing() && ((AlertDialog) stateHolder.state) != null && ((AlertDialog) stateHolder.state).isShowing()) {
            ((AlertDialog) stateHolder.state).dismiss();
        }
    }

    /**
     * 1 means the panel is hidden and 0 means it is shown. Other values only re-read the touch
     * padding.
     */
    @Override
    public final void onPanelVisibilityChanged(int i) {
        Log.i("Tools.CompassView", "onPanelVisibilityChanged " + i);
        this.handler.removeCallbacks(null);
        this.touchPadding = (int) this.context.getResources().getDimension(R.dimen.telvatra_v2_tool_touch_padding);
        boolean z = this.lowMemoryDevice;
        CompassSensorManager compassSensorManager = this.compassSensorManager;
        CompatHelper animationUtilsHelper2 = this.animationUtilsHelper;
        if (i == 1) {
            ImageView imageView = this.compassBackground;
            // Low-memory devices drop the dial bitmap while the panel is hidden; the shown branch
            // sets it again.
            if (imageView != null && z) {
                imageView.setBackground(null);
                this.compassBackground.destroyDrawingCache();
            }
            // Re-armed so the first bearing update after the panel is shown again gets the tablet
            // delay.
            this.firstUpdate = true;
            this.panelVisible = false;
            LottieAnimationView lottieAnimationView = calibrationAnimation;
            CompassFrameCallback compassFrameCallback = this.frameCallback;
            animationUtilsHelper2.getClass();
            CompatHelper.stopAnimation(lottieAnimationView, compassFrameCallback);
            compassSensorManager.stopSensing();
            this.handler.removeCallbacksAndMessages(null);
            // Pairs with the pause broadcast in onCompassCalibration: hiding the calibration
            // screen lets the edge panel close on its own again.
            if (this.calibrationResponseCode == 2) {
                Log.i("Tools.ToolsEdgeBroadcaster", "resumePanelCloseOnCompassCalibration");
                ToolsEdgeBroadcaster.broadcastAction(this.context, "resumePanelCloseOnCompassCalibration");
            }
        } else if (i == 0) {
            ImageView imageView2 = this.compassBackground;
            if (imageView2 != null && z) {
                imageView2.setBackground(this.context.getDrawable(2131165241));
            }
            this.panelVisible = true;

            // On a phone in landscape, showing the panel only cancels queued work, which
            // matches the disabled view.
            if (FeatureUtils.isLargeScreenDevice || this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                // Passing the current code is never a change, so on the calibration screen (code
                // 2) this sends the pause broadcast and posts no update.
                onCompassCalibration(this.calibrationResponseCode);
                if (this.locationPermissionGranted) {
                    compassSensorManager.startSensing();
                    LottieAnimationView lottieAnimationView2 = calibrationAnimation;
                    int i3 = this.calibrationResponseCode;
                    CompassFrameCallback compassFrameCallback2 = this.frameCallback;
                    animationUtilsHelper2.getClass();
                    CompatHelper.startAnimation(lottieAnimationView2, i3, compassFrameCallback2);
                }

                Button button = this.calibrateButton;
                if (button != null) {
                    // Touch delegates are attached again because touchPadding was just re-read.
                    ToolsUtils.attachTouchDelegate((View) button.getParent(), this.calibrateButton, null, this.touchPadding);
                }
                Button button2 = this.settingsButton;
                if (button2 != null) {
                    ToolsUtils.attachTouchDelegate((View) button2.getParent(), this.settingsButton, null, this.touchPadding);
                }
                if (this.calibrationResponseCode == 2) {
                    TextView textView = this.calibrationText;
                    if (textView != null) {
                        textView.setText(this.context.getResources().getString(R.string.tool_compass_calibration_messgae));
                    }
                }
            } else {
                this.handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Reads a state bundle. Keys are checked one by one, so a bundle may carry any mix of
     * permission, location, address, help-message and network updates.
     */
    @Override
    public final void onRestoreState(Bundle bundle) {
        Log.i("Tools.CompassView", "setData");

        // A phone in landscape shows the disabled view, so the whole bundle is ignored.
        if (!FeatureUtils.isLargeScreenDevice && this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.handler.removeCallbacksAndMessages(null);
            return;
        }
        if (bundle == null) return;

        // getInt gives 0 when the key is missing. 1 updates the location, 2 the address, 3 both,
        // and any other value updates neither.
        int i = bundle.getInt("update_status");

        if (bundle.containsKey("update_value_location_permission_granted")) {
            boolean z = bundle.getBoolean("update_value_location_permission_granted", false);
            // The compass permission is stored on every bundle that has the location key. It only
            // affects the button layout in updateButtonVisibility.
            this.compassPermissionGranted = bundle.getBoolean("update_value_compass_permission_granted", false);

            // The view is rebuilt only when the location permission actually changes, so repeated
            // bundles with the same value do not reset the layout.
            if (z != this.locationPermissionGranted) {
                this.locationPermissionGranted = z;
                initView();

                if (this.panelVisible && this.locationPermissionGranted) {
                    this.compassSensorManager.startSensing();
                    LottieAnimationView animationView = calibrationAnimation;
                    int i2 = this.calibrationResponseCode;
                    CompassFrameCallback compassFrameCallback = this.frameCallback;
                    this.animationUtilsHelper.getClass();
                    CompatHelper.startAnimation(animationView, i2, compassFrameCallback);
                }

            }
            Log.i("Tools.CompassView", "setData mPermissionGranted: " + this.locationPermissionGranted);
        }

        Log.i("Tools.CompassView", "mStatus = " + i);
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    updateLocationFromBundle(bundle);
                    updateAddressFromBundle(bundle);
                }
            } else {
                updateAddressFromBundle(bundle);
            }
        } else {
            updateLocationFromBundle(bundle);
        }

        // The help-message values are stored before updateButtonVisibility uses them, so later
        // rebuilds can replay them.
        if (bundle.containsKey("should_compass_button_displayed")) {
            this.compassHelpMessage = bundle.getString("update_value_set_compass_help_message");
            this.compassButtonDisplayed = bundle.getBoolean("should_compass_button_displayed");
            this.noBroadcastDelay = bundle.getBoolean("isNoBroadcastDelay");
            int i4 = bundle.getInt("update_value_set_compass_help_message_bit");
            this.compassHelpMessageBit = i4;
            updateButtonVisibility(this.context, this.compassHelpMessage, this.noBroadcastDelay, i4);
        }

        // The no-network key takes priority: the no-service key is read only when no-network is
        // missing. Toasts appear only while the panel is shown and the flag is true.
        if (bundle.containsKey("update_no_network")) {
            boolean z2 = bundle.getBoolean("update_no_network");
            if (this.panelVisible && z2) {
                showToast(this.context, this.context.getString(R.string.location_setting_toast_network_usage));
            }
        } else if (bundle.containsKey("update_no_service")) {
            boolean z3 = bundle.getBoolean("update_no_service");
            if (this.panelVisible && z3) {
                showToast(this.context, this.context.getString(R.string.tool_compass_location_services_required_message));
            }
        }

    }

    /**
     * Builds the compass layout for a phone in landscape, hides its disabled message and posts
     * PanelUpdateTask case 1 to finish the view.
     */
    public final void initCompassDisabledView() {
        Log.i("Tools.CompassView", "initCompassDisabledView: ");
        LayoutInflater from = LayoutInflater.from(this.context);
        RelativeLayout relativeLayout = this.rootLayout;
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
        }
        from.inflate(R.layout.telvatra_v2_compass, this.rootLayout);
        RelativeLayout relativeLayout2 = this.rootLayout;
        if (relativeLayout2 != null) {
            relativeLayout2.findViewById(R.id.telvatra_container);
            View findViewById = relativeLayout2.findViewById(R.id.compass_disabled_message);
            if (findViewById != null) {
                // The disabled message is hidden here. PanelUpdateTask case 1 runs after this
                // method returns.
                ToolsUtils.setVisibilityRecursive(findViewById, 8);
            }
            // The task is posted on the view itself, so it runs from the view's queue after this
            // method returns.
            relativeLayout2.post(new PanelUpdateTask(this, 1));
        }
    }

    /**
     * Only a changed code is stored and posts PanelUpdateTask case 3. A repeated code 2 instead
     * asks the edge panel to pause auto-close.
     */
    public final void onCompassCalibration(int i) {
        Log.i("Tools.CompassView", "onCompassCalibration responseCode: " + i);
        // Only a change is stored. For example, codes 2 then 2 post one task, and the second call
        // sends the pause broadcast instead.
        if (this.calibrationResponseCode != i) {
            this.calibrationResponseCode = i;
            Handler handler = this.handler;
            handler.post(new PanelUpdateTask(this, 3));
            return;
        }
        Log.i("Tools.CompassView", "onCompassCalibration no response code change, return");
        if (this.calibrationResponseCode == 2) {
            Log.i("Tools.ToolsEdgeBroadcaster", "pausePanelCloseOnCompassCalibration");
            ToolsEdgeBroadcaster.broadcastAction(this.context, "pausePanelCloseOnCompassCalibration");
        }
    }

    /** Kept for the help text: the tilt dialog opens only past 60 degrees (onClick). */
    public final void onPitchChanged(float pitch) {
        this.pitch = pitch;
    }

    /**
     * Takes a bearing and direction label from the sensor. Only a change in the integer degree
     * posts a text update.
     */
    public final void onCompassChanged(float f, String direction) {
        Log.i("Tools.CompassView", "onCompassChanged: Bearing value : " + f);
        if (FeatureUtils.isLargeScreenDevice) {
            Context context = this.context;
            if (FeatureUtils.isLargeScreenDevice) {
                // Large screens add the display rotation: rotation 1 adds 90, 2 adds 180 and 3
                // subtracts 90. For example, 300 at rotation 1 gives 390, and (390 + 360) % 360 =
                // 30.
                int rotation = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRotation();
                if (rotation == 1) {
                    f += 90.0f;
                } else if (rotation == 2) {
                    f += 180.0f;
                } else if (rotation == 3) {
                    f -= 90.0f;
                }
                f = (f + 360.0f) % 360.0f;
            }
            this.bearing = f;
            // Rounds to the nearest 45-degree sector: 30 / 45 = 0.67 rounds to 1, and 350 / 45 =
            // 7.78 rounds to 8. So compassDirections needs nine entries, with index 8 reached for
            // bearings from 337.5 up to 360.
            this.directionName = ConstantsHolder.compassDirections[Math.round(f % 360.0f / 45.0f)];
        } else {
            this.bearing = f;
            this.directionName = direction;
        }
        // Only the integer part is compared: 45.2 then 45.9 posts nothing, while 45.9 then 46.1
        // posts one update.
        if (((int) this.lastBearing) != ((int) this.bearing)) {
            if (this.firstUpdate && FeatureUtils.isTabletDevice()) {
                // On tablets the first update after the panel is shown waits 400 ms; all other
                // updates are posted with no delay.
                this.updateDelay = 400;
            } else {
                this.updateDelay = 0;
            }
            this.handler.postDelayed(new PanelUpdateTask(this, 2), this.updateDelay);
        }
    }

    @Override
    public final void onClick(View view) {
        StringBuilder sb = new StringBuilder("onClick v.getId() ");
        sb.append(view.getId());
        sb.append(" calibration screen?: ");
        sb.append(this.calibrationResponseCode == 2);
        Log.i("Tools.CompassView", sb.toString());
        int id = view.getId();
        // The calibration screen's button reports code 1, and the live compass button reports code
        // 2. Both go through onCompassCalibration, so a repeated code does not post another
        // update.
        if (id == R.id.calibration_button) {
            onCompassCalibration(1);
            ToolsUtils.sendSaLogging(this.context, "232", "2331", "Calibrate", 0L);
        } else if (id == R.id.calibrate_button) {
            onCompassCalibration(2);
            ToolsUtils.sendSaLogging(this.context, "232", "2331", "Calibrate", 1L);
        } else if (id != R.id.compass_settings_button) {
            // The help text opens the tilt dialog only when the pitch is above 60 degrees. Other
            // clicks and smaller pitches do nothing.
            if (id != R.id.compass_help_message || this.pitch <= 60.0f) {
                return;
            }

            Context context = this.context;
            // Locking on the class and checking isShowing stops a second tilt dialog from opening
            // on top of the first.
            synchronized (StateHolder.class) {
                AlertDialog alertDialog = (AlertDialog) this.tiltHelpDialog.state;
                if (alertDialog == null) {
                    this.tiltHelpDialog.showDialog(context);
                } else if (!alertDialog.isShowing()) {
                    this.tiltHelpDialog.showDialog(context);
                }
            }
        } else {
            this.compassUtilsHelper.getClass();
            Log.i("Tools.CompassUtils", "onClick: compass_setting_btn");

            Context context2 = this.context;
            ToolsUtils.sendSaLogging(context2, "232", "2351", "Settings", null);

            boolean z = this.locationPermissionGranted;
            KeyguardManager keyguardManager = this.keyguardManager;
            // With permission, the panel is closed first and the location settings are then
            // opened. On a locked screen a broadcast is sent instead of starting the settings
            // activity.
            if (z) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context2.getPackageName(), "com.sec.android.app.telvatra.TelvaTraCocktailProvider"));
                intent.setAction("com.sec.android.app.telvatra.PANEL_CLOSE");
                // 268435456 is 0x10000000, which for a broadcast is
                // Intent.FLAG_RECEIVER_FOREGROUND.
                intent.setFlags(268435456);
                context2.sendBroadcast(intent);


                boolean isKeyguardLocked = keyguardManager.isKeyguardLocked();
                if (isKeyguardLocked) {
                    Intent intent2 = new Intent();
                    intent2.setComponent(new ComponentName(context2.getPackageName(), "com.sec.android.app.telvatra.TelvaTraCocktailProvider"));
                    intent2.setAction("com.samsung.intent.action.ACTION_LOCATION_SOURCE_SETTINGS");
                    context2.sendBroadcast(intent2);
                } else {
                    Intent intent3 = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    intent3.addFlags(335577088);
                    context2.startActivity(intent3);
                }

            } else {

                // Without permission, the grant request goes to the same provider component, using
                // a separate action for a locked screen.
                boolean isKeyguardLocked = keyguardManager.isKeyguardLocked();
                if (isKeyguardLocked) {
                    Intent intent4 = new Intent();
                    intent4.setComponent(new ComponentName(context2.getPackageName(), "com.sec.android.app.telvatra.TelvaTraCocktailProvider"));
                    intent4.setAction("com.samsung.intent.action.ACTION_COMPASS_PERMISSION_GRANTED_LOCKED");
                    context2.sendBroadcast(intent4);
                } else {
                    context2.sendBroadcast(new Intent("com.sec.android.app.telvatra.ACTION_COMPASS_PERMISSION_GRANTED").setComponent(new ComponentName(context2.getPackageName(), "com.sec.android.app.telvatra.TelvaTraCocktailProvider")).addFlags(268435456));
                }
            }

        }
    }

    /**
     * Pauses the compass while the calibrate button is held and resumes it when released or
     * cancelled. Returning false lets the click still reach onClick.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Log.i("Tools.CompassView", "onTouch : event.getAction(): " + motionEvent.getAction());
        if (view == null) {
            return false;
        }
        int action = motionEvent.getAction();
        CompassSensorManager compassSensorManager = this.compassSensorManager;
        CompatHelper animationUtilsHelper2 = this.animationUtilsHelper;
        // 0 is ACTION_DOWN, and 1 and 3 are ACTION_UP and ACTION_CANCEL. Sensing resumes only with
        // location permission.
        if (action == 0) {
            LottieAnimationView lottieAnimationView = calibrationAnimation;
            CompassFrameCallback compassFrameCallback = this.frameCallback;
            animationUtilsHelper2.getClass();
            CompatHelper.stopAnimation(lottieAnimationView, compassFrameCallback);
            compassSensorManager.stopSensing();
        } else if ((action == 1 || action == 3) && this.locationPermissionGranted) {
            compassSensorManager.startSensing();
            LottieAnimationView lottieAnimationView2 = calibrationAnimation;
            int i = this.calibrationResponseCode;
            CompassFrameCallback compassFrameCallback2 = this.frameCallback;
            animationUtilsHelper2.getClass();
            CompatHelper.startAnimation(lottieAnimationView2, i, compassFrameCallback2);
        }
        return false;
    }

    /**
     * Sets this view's code and the sensor manager's status to 0 without posting an update. A
     * later onCompassCalibration(0) then counts as unchanged.
     */
    public final void requestAutoCalibrationCheck() {
        Log.i("Tools.CompassView", "requestAutoCalibrationCheck: ");
        this.calibrationResponseCode = 0;
        CompassSensorManager compassSensorManager = this.compassSensorManager;
        compassSensorManager.getClass();
        Log.e("Tools.CompassSensorManager", "requestAutoCalibrationCheck");
        compassSensorManager.calibrationStatus = 0;
    }

    public final void setAddressText() {
        // Needs the location as well as the views, so an address that arrives before any location
        // is stored but not shown.
        if (this.addressLine1 == null || this.location == null || this.addressLine2 == null) {
            Log.i("Tools.CompassView", "setAddressTextAndVisibility views component are null, View was not initiated or error occurred, mViewInitiated: " + this.initialized);
            return;
        }
        if (this.address == null) {
            return;
        }

        // Splits on the platform line separator. An address of three lines shows only the first
        // two, and a single line leaves addressLine2 as it was.
        String[] split = this.address.split(System.getProperty("line.separator"));
        this.addressLine1.setVisibility(0);
        this.addressLine1.setText(split[0]);
        if (split.length > 1) {
            this.addressLine2.setVisibility(0);
            this.addressLine2.setText(split[1]);
        }

        this.addressIcon.setVisibility(0);
    }

    public final void updateButtonVisibility(Context context, String str, boolean z, int i) {
        // The button shows when location permission is missing or either bit 16 or bit 32 is set.
        // For example, with permission, a mask of 48 shows it and a mask of 8 does not.
        this.compassButtonDisplayed = (!this.locationPermissionGranted || (i & 32) != 0 || (i & 16) != 0);

        this.buttonTextSize = this.context.getResources().getInteger(R.integer.compass_button_text_size);

        // The calibrate button is looked up again in the current layout, since rootLayout may have
        // been rebuilt since it was last stored.
        this.calibrateButton = this.rootLayout.findViewById(R.id.calibrate_button);

        LinearLayout linearLayout = this.rootLayout.findViewById(R.id.button_container);
        // Both the no-delay flag and the display flag are needed to show the settings button and
        // the message; otherwise the help text shows instead.
        if (z && this.compassButtonDisplayed) {
            Button button = this.settingsButton;
            if (button != null) {
                button.setVisibility(0);
            }
            TextView textView = this.helpText;
            if (textView != null) {
                textView.setVisibility(8);
            }
            TextView textView2 = this.messageText;
            if (textView2 != null) {
                textView2.setVisibility(0);
                this.messageText.setText(str);
            }
        } else {
            Button button2 = this.settingsButton;
            if (button2 != null) {
                button2.setVisibility(8);
            }
            TextView textView3 = this.helpText;
            if (textView3 != null) {
                textView3.setVisibility(0);
            }
            TextView textView4 = this.messageText;
            if (textView4 != null) {
                textView4.setVisibility(8);
            }
        }
        Button button3 = this.calibrateButton;
        if (button3 != null) {
            button3.setVisibility(this.locationPermissionGranted ? 0 : 8);
        }
        // With location permission, nothing more is needed; below this point only the
        // permission-missing layout is adjusted.
        if (this.locationPermissionGranted) {
            return;
        }
        // If the compass permission is already granted, the settings button is hidden and the
        // padding below is left unchanged.
        if (this.compassPermissionGranted) {
            Button button4 = this.settingsButton;
            if (button4 != null) {
                button4.setVisibility(8);
                return;
            }
        }
        Button button5 = this.settingsButton;
        if (button5 != null) {
            button5.setText(context.getResources().getString(R.string.tool_compass_menu_instruction));
            ToolsUtils.scaleButtonText(this.settingsButton, this.buttonTextSize);
        }
        if (linearLayout != null) {
            // Moves the button row up by the inline edge margin and removes the padding from the
            // calibration row in the permission layout.
            linearLayout.setPadding(0, 0, 0, (int) this.context.getResources().getDimension(R.dimen.telvatra_v2_tool_edge_margin_inline_view));
            this.rootLayout.findViewById(R.id.calibration_linearlayout).setPadding(0, 0, 0, 0);
        }

    }

    public final void setLocationText(Context context) {
        if (this.latitudeText == null || this.longitudeText == null) {
            Log.i("Tools.CompassView", "setLocationTextAndVisibility views component are null, View was not initiated or error occured, mViewInitiated: " + this.initialized);
            return;
        }

        // A null location hides both location layouts. Any non-null location shows them, either
        // with placeholder strings or with the formatted coordinates.
        if (this.location != null) {
            this.locationLayout.setVisibility(0);
            this.coordinatesLayout.setVisibility(0);
            if ("dummy_provider".equals(this.location.getProvider())) {
                this.latitudeText.setText(this.context.getResources().getString(2131558472));
                this.longitudeText.setText(this.context.getResources().getString(2131558473));
            } else {
                // The hemisphere suffix comes from the sign: 0.0 counts as north and east, and
                // negative values as south and west.
                this.latitudeText.setText(CoordinateFormatter.formatCoordinate(this.location.getLatitude()).concat(this.location.getLatitude() >= 0.0d ? ConstantsHolder.compassNorth : ConstantsHolder.compassSouth));
                this.longitudeText.setText(CoordinateFormatter.formatCoordinate(this.location.getLongitude()).concat(this.location.getLongitude() >= 0.0d ? ConstantsHolder.compassEast : ConstantsHolder.compassWest));

                TextView textView = this.latitudeText;
                Location location2 = this.location;
                this.compassUtilsHelper.getClass();
                // The spoken description reads the degrees, minutes and seconds parts of
                // CoordinateFormatter right after formatting the same coordinate, with a unit word
                // after each part.
                StringBuilder sb = new StringBuilder();
                String k = CoordinateFormatter.formatCoordinate(location2.getLatitude()).concat(location2.getLatitude() >= 0.0d ? ConstantsHolder.compassNorth : ConstantsHolder.compassSouth);
                sb.append(CoordinateFormatter.degrees);
                sb.append(" ");
                sb.append(context.getString(2131558494));
                sb.append(" ");
                sb.append(CoordinateFormatter.minutes);
                sb.append(" ");
                sb.append(context.getString(2131558521));
                sb.append(" ");
                sb.append(CoordinateFormatter.seconds);
                sb.append(" ");
                sb.append(context.getString(2131558546));
                sb.append(" ,");
                // The spoken hemisphere comes from the last character of the formatted text.
                // Anything other than "N" is read as south.
                sb.append(TextUtils.equals("N", k.substring(k.length() - 1)) ? context.getString(R.string.tool_compass_direction_n) : context.getString(R.string.tool_compass_direction_s));
                textView.setContentDescription(sb.toString());

                TextView textView2 = this.longitudeText;
                Location location3 = this.location;
                StringBuilder sb2 = new StringBuilder();
                String k2 = CoordinateFormatter.formatCoordinate(location3.getLongitude()).concat(location3.getLongitude() >= 0.0d ? ConstantsHolder.compassEast : ConstantsHolder.compassWest);
                sb2.append(CoordinateFormatter.degrees);
                sb2.append(" ");
                sb2.append(context.getString(2131558494));
                sb2.append(" ");
                sb2.append(CoordinateFormatter.minutes);
                sb2.append(" ");
                sb2.append(context.getString(2131558521));
                sb2.append(" ");
                sb2.append(CoordinateFormatter.seconds);
                sb2.append(" ");
                sb2.append(context.getString(2131558546));
                sb2.append(" ,");

                // The same rule for longitude: a final "E" reads as east, and anything else as
                // west.
                sb2.append(TextUtils.equals("E", k2.substring(k2.length() - 1)) ? context.getString(R.string.tool_compass_direction_e) : context.getString(R.string.tool_compass_direction_w));

                textView2.setContentDescription(sb2.toString());
            }
        } else {
            this.locationLayout.setVisibility(8);
            this.coordinatesLayout.setVisibility(8);
        }

    }

    /**
     * Shows a short toast only while the active panel setting is 0, using the themed context so
     * the toast matches the panel's theme.
     */
    public final void showToast(Context context, String str) {
        if (TelvaTraPrefs.getInstance(context).activePanel == 0) {
            Spannable newSpannable = Spannable.Factory.getInstance().newSpannable(str);
            newSpannable.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, newSpannable.length() - 1, 18);
            Toast.makeText(this.themedContext, newSpannable.toString(), 0).show();
        }
    }

    /**
     * Always stores the address but shows it only on an initialized, non-calibration layout;
     * otherwise the next initView shows it.
     */
    public final void updateAddressFromBundle(Bundle bundle) {
        String string = bundle.getString("update_value_address");
        // The address text is logged only in debug builds; otherwise only whether it is null is
        // logged.
        if (ConstantsHolder.debugEnabled) {
            Log.i("Tools.CompassView", "updateAddressFromBundle address: " + string);
        } else {
            Log.i("Tools.CompassView", "updateAddressFromBundle is address null? " + (string == null));
        }
        this.address = string;
        if (this.calibrationResponseCode != 2 && this.initialized) {
            setAddressText();
        }

    }

    /**
     * Sets a square size that is a fraction of the panel height, truncated to whole pixels: 0.19
     * of a 1000 px panel gives 190. The current pivot gets only its height.
     */
    public final void setViewSizeRatio(View view, float f) {
        int i = (int) (f * this.panelHeight);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = i;

        ImageView imageView = this.compassPivot;
        if (imageView == null || view != imageView) {
            layoutParams.width = i;
        }
        view.setLayoutParams(layoutParams);

    }

    /**
     * Stores the bundle's location, which may be null. Display follows the same rule as for the
     * address, and a null location hides the coordinate views.
     */
    public final void updateLocationFromBundle(Bundle bundle) {
        Location location = (Location) bundle.getParcelable("update_value_location");
        Log.i("Tools.CompassView", "updateLocationFromBundle location: " + location);
        // Coordinates are logged only in debug builds and only when a location exists.
        if (ConstantsHolder.debugEnabled && location != null) {
            Log.i("Tools.CompassView", "updateLocationFromBundle location.getLatitude(): " + location.getLatitude() + " location.getLongitude(): " + location.getLongitude());
        } else {
            Log.i("Tools.CompassView", "updateLocationFromBundle is Location null? " + (location == null));
        }
        this.location = location;
        if (this.calibrationResponseCode != 2 && this.initialized) {
            setLocationText(this.context);
        }

    }
}
