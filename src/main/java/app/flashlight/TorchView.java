/*
 * Runs a flashlight panel in which a torch icon switches the light, up and down buttons step a
 * brightness level from 1 to 5, an SOS button switches blinking, and five circle images show the
 * level. Clicks do not change the light state fields directly: they send broadcasts to a provider
 * component, and the resulting state comes back as bundles through onRestoreState, which stores it
 * and calls updateTorchState to redraw. initView must run before attachLayout, onCreate or
 * updateTorchState, because it finds the views, creates circleViews and sets initialized. onCreate
 * clears the circle drawables and attachLayout sets them again. While the panel is visible (state
 * 0), a thermal status listener stays registered with the PowerManager.
 */
package app.flashlight;

import app.telvatra.DeviceFeatureUtils;
import app.telvatra.ToolsUtils;

import counter.FeedbackAccessibilityDelegate;

import app.telvatra.ConstantsHolder;
import app.telvatra.FeatureUtils;
import app.telvatra.IntentLogger;
import app.encryption.DispatchHandler;
import app.level2.ClickDispatcher;
import app.panel.ToolsPanelBase;
import app.interpolator.CubicBezierInterpolator;

import com.sec.android.app.telvatra.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Acts as the click listener for the torch icon, the two brightness buttons and the SOS button;
 * the hint text uses a ClickDispatcher instead.
 */
public final class TorchView extends ToolsPanelBase implements View.OnClickListener {
    public ImageButton brightnessUpButton = null;
    public ImageButton brightnessDownButton = null;
    public Button sosButton = null;
    /**
     * Dimmed to 0.2 alpha while SOS is on; its vertical margins are set in updateLayoutSizes.
     */
    public View torchButtonFrame;
    /**
     * Holds five circle images, filled by initView in the order of imageViewIds; circle i counts
     * as lit when the torch is on and i is below brightnessLevel.
     */
    public ImageView[] circleViews;
    public ImageView torchIcon;
    /**
     * Holds the last torch state reported through onRestoreState; a torch icon click only changes
     * the icon and asks for the new state by broadcast.
     */
    public boolean torchEnabled = false;
    /**
     * Raw list of the SOS blink animators: for circle i, the fade-in sits at index 2i and the
     * fade-out at 2i+1.
     */
    public ArrayList sosAnimators;
    public AnimatorSet sosAnimatorSet;
    /**
     * Set up in initView with 330 ms and a bezier interpolator, then used by updateTorchState so
     * circle and button changes fade.
     */
    public final Fade fadeTransition = new Fade();
    /**
     * Inside onClick, holds the torch state to request: it starts as the current state, a torch
     * icon click flips it, and it is then passed to sendTorchBroadcast.
     */
    public boolean wasTorchEnabled;
    /**
     * Reset at the start of every onClick; when true, onClick broadcasts the torch state,
     * otherwise it schedules a delayed redraw.
     */
    public boolean needsBroadcast;
    public TextView hintText;
    public RelativeLayout torchContainer;
    public LinearLayout contentLayout;
    public boolean sosEnabled = false;
    public final PowerManager powerManager;
    /**
     * Read only by canTurnOnTorch; when true, torch and SOS clicks show the power-saving message
     * and do nothing.
     */
    public boolean powerSaveBlocked = false;
    /**
     * Edge panel height, refreshed in initView and onConfigurationChanged; updateLayoutSizes and
     * updateMargins size views as fractions of it.
     */
    public int panelSize;
    /**
     * The up and down buttons keep it within 1..5. onRestoreState copies whatever level the bundle
     * holds, and updateTorchState forces it to 5 on devices without torch brightness support.
     */
    public int brightnessLevel = 3;
    public boolean torchDisabledByCamera = false;
    /**
     * One Toast is kept and updated so that repeated blocked taps change its text instead of
     * building a new one.
     */
    public Toast toast = null;
    public final Vibrator vibrator;
    public final ThermalStatusListener thermalListener = new ThermalStatusListener(this);
    /**
     * Runs on the main looper; onClick posts message 1 to it with a 500 ms delay, and that message
     * leads to refresh.
     */
    public final DispatchHandler torchHandler = new DispatchHandler(this, Looper.getMainLooper(), 4);
    /**
     * Holds the inflated panel; attachLayout moves it into whatever layout it is given.
     */
    public final RelativeLayout rootLayout;

    public TorchView(Context context, Context context2) {
        super(context, context2);
        rootLayout = new RelativeLayout(this.context);
        // The vibrator comes from the first constructor argument, while the power manager uses the
        // context field set by the superclass.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        powerManager = this.context.getSystemService(PowerManager.class);
        Log.i("Tools.TorchView", "FlashLightView created");
    }

    /**
     * Releases the circle images and their drawing caches; attachLayout sets the drawables again
     * before the panel is shown.
     */
    @Override
    public final void onCreate() {
        for (int i = 0; i < 5; i++) {
            if (circleViews[i] != null) {
                circleViews[i].setImageDrawable(null);
                circleViews[i].destroyDrawingCache();
            }
        }
    }

    /**
     * Rebuilds the panel from scratch: removes old views, inflates the layout, finds views and
     * wires listeners. It sets initialized last, so updateTorchState does nothing before this
     * point.
     */
    @Override
    public final void initView() {
        Log.i("Tools.TorchView", "init()");
        rootLayout.removeAllViews();
        panelSize = ToolsUtils.getEdgePanelHeight(context, false);
        LayoutInflater.from(context).inflate(R.layout.torch_center_layout, rootLayout);
        contentLayout = rootLayout.findViewById(R.id.torch_panel);
        fadeTransition.setDuration(330);
        fadeTransition.setInterpolator(new CubicBezierInterpolator(2));
        torchContainer = rootLayout.findViewById(R.id.flash_light_container);
        torchButtonFrame = rootLayout.findViewById(R.id.flash_light_button);
        torchIcon = rootLayout.findViewById(R.id.torch_icon);
        torchIcon.setOnClickListener(this);
        brightnessUpButton = rootLayout.findViewById(R.id.flash_light_up);
        brightnessUpButton.setOnClickListener(this);
        brightnessDownButton = rootLayout.findViewById(R.id.flash_light_down);
        brightnessDownButton.setOnClickListener(this);
        sosButton = rootLayout.findViewById(R.id.sos_button);
        ToolsUtils.updateLayoutSize(sosButton, context);
        // Installs the SOS accessibility delegate and announces the current SOS state once the
        // button is found.
        updateSosAccessibility();
        ToolsUtils.scaleButtonText(sosButton, context.getResources().getInteger(R.integer.material_button_text_scale));
        sosButton.setOnClickListener(this);
        hintText = rootLayout.findViewById(R.id.flash_light_hint_text);
        ToolsUtils.limitFontSize(hintText);
        hintText.setOnClickListener(new ClickDispatcher(1, this));
        // Stays hidden until updateTorchState shows it at maximum brightness.
        hintText.setVisibility(View.INVISIBLE);
        circleViews = new ImageView[5];
        for (int i2 = 0; i2 < 5; i2++) {
            circleViews[i2] = rootLayout.findViewById(imageViewIds[i2]);
        }
        // Must come after contentLayout and torchButtonFrame are found, because updateLayoutSizes
        // changes their layout params.
        updateLayoutSizes();
        // Starts with an empty set and no animators, so the cancel and isRunning checks elsewhere
        // have an object to work on.
        sosAnimatorSet = new AnimatorSet();
        sosAnimators = null;
        initialized = true;
    }

    /**
     * Moves rootLayout into the given layout, sets its touch areas and drawables, and redraws from
     * the current state. If relativeLayout is null, rootLayout is left detached.
     */
    @Override
    public final void attachLayout(RelativeLayout relativeLayout) {
        super.attachLayout(relativeLayout);
        Log.i("Tools.TorchView", "InitView");
        Log.i("Tools.TorchView", "Quicktools.Torch initView");
        IntentLogger.sendContextLog(context, "QT01", "Torch", null);
        ToolsUtils.sendSaLogging(context, "233", null, null, null);
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
        }
        // Clears every child of the old parent, not only rootLayout, so the check below sees a
        // null parent and can re-add it.
        if (rootLayout.getParent() != null) {
            ((ViewGroup) rootLayout.getParent()).removeAllViews();
        }
        if (rootLayout.getParent() == null && relativeLayout != null) {
            relativeLayout.addView(rootLayout);
            // Touch delegates are installed on the buttons' parents, so the margins are set only
            // after rootLayout is in the hierarchy.
            updateMargins();
        }
        // Drawables are set again here because onCreate() cleared them.
        for (int i = 0; i < 5; i++) {
            if (circleViews[i] != null) {
                circleViews[i].setImageResource(circleDrawableIds[i]);
                circleViews[i].setColorFilter(context.getColor(R.color.panel_circle_dim));
            }
        }
        // Lit circles get the highlight filter here, on top of the dim filter set just above.
        updateTorchState();
        updateSosButtonState();
    }

    /**
     * Parallel to circleDrawableIds: index i pairs circle view i with its step drawable.
     */
    public static final int[] imageViewIds = {R.id.flash_light_circle1, R.id.flash_light_circle2, R.id.flash_light_circle3, R.id.flash_light_circle4, R.id.flash_light_circle5};
    public static final int[] circleDrawableIds = {R.drawable.tw_flash_light_step1, R.drawable.tw_flash_light_step2, R.drawable.tw_flash_light_step3,
            R.drawable.tw_flash_light_step4, R.drawable.tw_flash_light_step5};

    /**
     * panelSize is refreshed even before initView; sizes are redone only once torchContainer
     * exists.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        panelSize = ToolsUtils.getEdgePanelHeight(context, false);
        if (torchContainer == null) {
            return;
        }
        torchContainer.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.flash_light_container_height);
        updateLayoutSizes();
    }

    @Override
    public final void onHideQuickToolsPanel() {
    }

    @Override
    public final void onPanelVisibilityChanged(int i) {
        switch (i) {
            case 0:
                powerManager.addThermalStatusListener(thermalListener);
                // SOS is visible only while the torch is on and brightness is supported, so touch
                // areas are rebuilt only then.
                if (sosButton.getVisibility() == View.VISIBLE) {
                    updateMargins();
                    break;
                }
                break;
            case 1:
                // Leaves the thermal listener unregistered while the panel is in state 1; any
                // other value only logs.
                powerManager.removeThermalStatusListener(thermalListener);
                break;
            default:
                Log.w("Tools.TorchView", "onPanelVisibilityChanged: Invalid panel visible state");
                break;
        }
    }

    /**
     * Handles two kinds of bundle. One with "sos_blink" only drives the blink animation and
     * returns. Any other bundle carries the torch, level, SOS and camera state, stores it and
     * redraws.
     */
    @Override
    public final void onRestoreState(Bundle bundle) {
        Log.i("Tools.TorchView", "setData bundle " + bundle);
        if (bundle == null || context == null) {
            return;
        }
        if (bundle.containsKey("sos_blink")) {
            // Blink period: a value above 500 gives 330 ms and anything else 165 ms; for example
            // 600 gives 330 and 400 gives 165.
            long j = bundle.getLong("sos_blink") > 500 ? 330 : 165;
            if (sosAnimatorSet != null) {
                sosAnimatorSet.cancel();
            }
            Log.i("Tools.TorchView", "animateSOSCircles mSosEnabled: " + sosEnabled + " mTorchEnabled: " + torchEnabled + " mCurrentBrightnessLevel: " + brightnessLevel);
            // The old set is already cancelled above, so with SOS or the torch off, the circles
            // simply stop blinking.
            if (sosEnabled && torchEnabled) {
                sosAnimators = null;
                sosAnimators = new ArrayList<Animator>(10);
                for (int i = 0; i < 5; i++) {
                    if (circleViews[i] == null) {
                        break;
                    }
                    // Each circle starts transparent so its staggered fade-in is visible.
                    circleViews[i].setAlpha(0.0f);
                    circleViews[i].clearAnimation();
                    ObjectAnimator ofFloat = ObjectAnimator.ofFloat(circleViews[i], "alpha", 0.0f, 1.0f);
                    sosAnimators.add(ofFloat);
                    ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(circleViews[i], "alpha", 1.0f, 0.0f);
                    sosAnimators.add(ofFloat2);
                }
                // Stagger the fade-in per circle; each fade-out starts two blink periods later
                for (int i2 = 0; i2 < 5; i2++) {
                    ((Animator) sosAnimators.get(i2 * 2)).setStartDelay(((i2 * j) / 2));
                    ((Animator) sosAnimators.get((i2 * 2) + 1)).setStartDelay(((i2 * j) / 2) + (2 * j));
                }
                // With a 330 ms period, circle 0 fades in at 0 and out at 660 ms, circle 1 at 165
                // and 825 ms, and circle 4 at 660 and 1320 ms.
                sosAnimatorSet = new AnimatorSet();
                sosAnimatorSet.playTogether(sosAnimators.subList(0, 10));
                sosAnimatorSet.setInterpolator(new CubicBezierInterpolator(2));
                // The set's duration applies to every child, so each fade lasts one blink period.
                sosAnimatorSet.setDuration(j);
                sosAnimatorSet.start();
                return;
            }
            return;
        }
        // The camera block changes only when the key is present; otherwise the earlier value
        // stays.
        if (bundle.containsKey("torch_disabled_by_camera")) {
            torchDisabledByCamera = bundle.getBoolean("torch_disabled_by_camera");
        }
        // Missing keys read as false and 0, so a bundle without them turns the torch state off and
        // the level to 0, and every circle is drawn dim.
        boolean z = bundle.getBoolean("torch_enabled");
        int i3 = bundle.getInt("torch_level");
        Log.i("Tools.TorchView", "setData mTorchEnabled : " + torchEnabled + " torchEnabled: " + z + " torchLevel: " + i3);
        if (torchEnabled != z || brightnessLevel != i3) {
            torchEnabled = z;
            brightnessLevel = i3;
        }
        boolean z1 = bundle.getBoolean("sos_enabled", false);
        if (sosEnabled != z1) {
            sosEnabled = z1;
            // Turning SOS off ends a running blink and jumps the circles to their end values.
            if (!z1) {
                if (sosAnimatorSet != null && sosAnimatorSet.isRunning()) {
                    sosAnimatorSet.end();
                    sosAnimatorSet.setupEndValues();
                }
            }
            // The announcement and recoloring happen only when the SOS state actually changes.
            updateSosAccessibility();
            updateSosButtonState();
        }
        if (!initialized && z) {
            brightnessLevel = i3;
            Log.i("Tools.TorchView", "setData mCurrentBrightnessLevel: " + brightnessLevel);
        }
        // Redraws on every state bundle, even when nothing changed.
        updateTorchState();
        boolean z2 = bundle.getBoolean("soft_reset_extra");
        Log.i("Tools.TorchView", "setData: softReset : " + z2);
        if (z2) {
            // A soft reset writes presetSteps[2] to the system brightness setting.
            Settings.System.putInt(context.getContentResolver(), "Flashlight_brightness_level", ConstantsHolder.presetSteps[2]);
        }
    }

    /**
     * Returns true when the tap may go ahead; otherwise shows a toast explaining why and returns
     * false. The checks run in order: camera block, then power saving, then low battery. Low
     * battery blocks only turning on: a torch that is already on passes.
     */
    public final boolean canTurnOnTorch() {
        boolean z = false;
        Log.i("Tools.TorchView", "checkTorchBlocked : mTorchDisabledByCamera=" + torchDisabledByCamera);
        // Passing a null receiver returns the last sticky battery broadcast without registering
        // anything.
        Intent registerReceiver = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        boolean z2 = false;
        if (registerReceiver != null) {
            int intExtra = registerReceiver.getIntExtra("status", -1);
            int intExtra2 = registerReceiver.getIntExtra("level", -1);
            // If either extra is missing, the battery is not treated as low.
            if (intExtra2 == -1 || intExtra == -1) {
                Log.i("Tools.TorchView", "isBlockedByBatteryLow could not get battery level: ");
            } else {
                // status 2 = charging, 5 = full
                z = intExtra == BatteryManager.BATTERY_STATUS_CHARGING || intExtra == BatteryManager.BATTERY_STATUS_FULL;
                Log.i("Tools.TorchView", "getBatteryLevel level: " + intExtra2);
                // Low means a level of 5 or less while not charging or full; for example, level 4
                // while discharging blocks, and level 4 while charging does not.
                z2 = intExtra2 <= 5 && !z;
            }
        }
        SpannableString spannableString;
        if (torchDisabledByCamera) {
            spannableString = new SpannableString(context.getString(R.string.tw_tool_torch_set_message_torch_can_not_be_used_camera_app, context.getString(R.string.tw_tool_torch_state_on)));
        } else if (powerSaveBlocked) {
            spannableString = new SpannableString(context.getString(R.string.tw_c_quick_tool_screen_power_save_message));
        } else {
            if (torchEnabled || !z2) {
                return true;
            }
            spannableString = new SpannableString(context.getString(R.string.tw_tool_torch_msg_blocked_by_battery_saver));
        }
        // Centers the message text; the first toast is built from the plain string, and later
        // shows reuse it through setText.
        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (toast == null) {
            toast = Toast.makeText(themedContext, spannableString.toString(), Toast.LENGTH_SHORT);
        } else {
            toast.setText(spannableString);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
        return false;
    }

    /**
     * Widens the touch areas of the four controls within their parents. The torch icon gets 10% of
     * panelSize (for example 80 px for 800), SOS gets the middle depth, and the up and down
     * buttons get the small depth.
     */
    public final void updateMargins() {
        int targetDepth = (int) (panelSize * 0.1);
        int dimension = (int) context.getResources().getDimension(R.dimen.flash_button_small_target_depth);
        int dimension2 = (int) context.getResources().getDimension(R.dimen.flash_button_middle_target_depth);
        if (sosButton != null) {
            ToolsUtils.attachTouchDelegate((View) sosButton.getParent(), sosButton, null, dimension2);
        }
        if (torchIcon != null) {
            ToolsUtils.attachTouchDelegate((View) torchIcon.getParent(), torchIcon, null, targetDepth);
        }
        if (brightnessUpButton != null) {
            ToolsUtils.attachTouchDelegate((View) brightnessUpButton.getParent(), brightnessUpButton, null, dimension);
        }
        if (brightnessDownButton != null) {
            ToolsUtils.attachTouchDelegate((View) brightnessDownButton.getParent(), brightnessDownButton, null, dimension);
        }
    }

    /**
     * Asks the provider to set the torch: the value is brightnessLevel when on and 0 when off. The
     * intent names the provider in this package explicitly and includes stopped packages.
     */
    public final void sendTorchBroadcast(boolean z) {
        int i;
        Intent intent;
        if (z) {
            i = brightnessLevel;
        } else {
            i = 0;
        }
        Log.i("Tools.TorchView", new StringBuilder().append("onClick brightness to set is: ").append(i).toString());
        intent = new Intent("com.sec.android.app.telvatra.torch.TORCH_ONOFF");
        intent.setComponent(new ComponentName(context.getPackageName(), "com.sec.android.app.telvatra.TelvaTraCocktailProvider"));
        intent.setFlags(Intent.FLAG_RECEIVER_FOREGROUND | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (z) {
            i = brightnessLevel;
        } else {
            i = 0;
        }
        intent.putExtra("torch_brightness_value", i);
        context.sendBroadcast(intent);
    }

    /**
     * Called from initView and on SOS changes; it installs a new delegate each time and announces
     * the SOS label followed by on or off.
     */
    public final void updateSosAccessibility() {
        if (sosButton != null) {
            sosButton.setAccessibilityDelegate(new FeedbackAccessibilityDelegate(1, this));
            View view = sosButton;
            StringBuilder append = new StringBuilder().append(context.getString(R.string.combine_Mobile_Networks_SOS)).append(" ");
            boolean z = sosEnabled;
            int i = R.string.on;
            if (!z) {
                i = R.string.off;
            }
            view.announceForAccessibility(append.append(context.getString(i)).toString());
        }
    }

    /**
     * Acts on a click, then either broadcasts the torch state or schedules a redraw. Up and down
     * change the level only inside 1..5, with feedback and logging. The torch icon flips the
     * requested state after canTurnOnTorch passes. SOS asks the provider for the opposite SOS
     * state.
     */
    @Override
    public final void onClick(View view) {
        Log.i("Tools.TorchView", "onClick v.getId() " + view.getId() + " mCurrentBrightnessLevel: " + brightnessLevel + " mTorchEnabled: " + torchEnabled);
        wasTorchEnabled = torchEnabled;
        needsBroadcast = false;
        switch (view.getId()) {
            case R.id.flash_light_down:
                Log.i("Tools.TorchView", "flash down button clicked");
                if (brightnessLevel > 1) {
                    brightnessLevel--;
                    // With the torch off, the new level stays local and is shown by the delayed
                    // redraw.
                    if (torchEnabled) {
                        needsBroadcast = true;
                    }
                    brightnessDownButton.announceForAccessibility(String.format(context.getString(R.string.ble_disabled_widget_desc_s), brightnessLevel));
                    // The vibration index depends on whether the device reports a haptic motor and
                    // the vibrator exists.
                    if (FeatureUtils.hasHapticMotor() && vibrator.hasVibrator()) {
                        vibrator.vibrate(DeviceFeatureUtils.createWaveform(DeviceFeatureUtils.getVibrationIndex(100), DeviceFeatureUtils.MAGNITUDE_TOUCH));
                    } else {
                        vibrator.vibrate(DeviceFeatureUtils.createWaveform(DeviceFeatureUtils.getVibrationIndex(1), DeviceFeatureUtils.MAGNITUDE_TOUCH));
                    }
                    ToolsUtils.sendSaLogging(context, "233", "2371", "Torch level", (long) brightnessLevel);
                    break;
                }
                break;
            case R.id.flash_light_up:
                Log.i("Tools.TorchView", "flash up button clicked");
                if (brightnessLevel < 5) {
                    brightnessLevel++;
                    if (torchEnabled) {
                        needsBroadcast = true;
                    }
                    brightnessUpButton.announceForAccessibility(String.format(context.getString(R.string.ble_disabled_widget_desc_s), brightnessLevel));
                    if (FeatureUtils.hasHapticMotor() && vibrator.hasVibrator()) {
                        vibrator.vibrate(DeviceFeatureUtils.createWaveform(DeviceFeatureUtils.getVibrationIndex(100), DeviceFeatureUtils.MAGNITUDE_TOUCH));
                    } else {
                        vibrator.vibrate(DeviceFeatureUtils.createWaveform(DeviceFeatureUtils.getVibrationIndex(1), DeviceFeatureUtils.MAGNITUDE_TOUCH));
                    }
                    ToolsUtils.sendSaLogging(context, "233", "2371", "Torch level", (long) brightnessLevel);
                    break;
                }
                break;
            case R.id.torch_icon:
                if (canTurnOnTorch()) {
                    // Only the icon changes now; torchEnabled waits for the provider's answer
                    // through onRestoreState.
                    wasTorchEnabled = !torchEnabled;
                    updateTorchIcon(wasTorchEnabled);
                    vibrator.vibrate(DeviceFeatureUtils.createWaveform(DeviceFeatureUtils.getVibrationIndex(27), DeviceFeatureUtils.MAGNITUDE_TOUCH));
                    needsBroadcast = true;
                    ToolsUtils.sendSaLogging(context, "233", "2372", "Torch", wasTorchEnabled ? 1L : 0L);
                }
                break;
            case R.id.sos_button:
                if (canTurnOnTorch()) {
                    Intent intent = new Intent("com.sec.android.app.telvatra.torch.SOS_ONOFF");
                    intent.setComponent(new ComponentName(context.getPackageName(), "com.sec.android.app.telvatra.TelvaTraCocktailProvider"));
                    intent.setFlags(Intent.FLAG_RECEIVER_FOREGROUND | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    boolean z = sosEnabled;
                    boolean z2 = false;
                    if (z) {
                        z2 = true;
                    }
                    // Asks for the opposite of the current SOS state; sosEnabled itself changes
                    // only when a state bundle arrives.
                    intent.putExtra("sos_enabled", !z2);
                    context.sendBroadcast(intent);
                    if (sosAnimatorSet != null && sosAnimatorSet.isRunning()) {
                        sosAnimatorSet.end();
                        sosAnimatorSet.setupEndValues();
                    }
                    // When SOS is about to turn on, lit circles fade out over 330 ms, and the
                    // blink bundles then animate them.
                    if (!sosEnabled) {
                        if (sosAnimatorSet != null) {
                            sosAnimatorSet.cancel();
                        }
                        // Sized to the level; since the set is used only with the torch on, every
                        // slot below the level gets an animator.
                        ObjectAnimator[] objectAnimatorArr = new ObjectAnimator[brightnessLevel];
                        Log.i("Tools.TorchView", "animateHideCircles mCurrentBrightnessLevel: " + brightnessLevel);
                        for (int i = 0; i < 5; i++) {
                            if (circleViews[i] == null) {
                                break;
                            }
                            circleViews[i].clearAnimation();
                            // Circles above the level, or every circle with the torch off, go
                            // transparent at once.
                            if (i >= brightnessLevel || !torchEnabled) {
                                circleViews[i].setAlpha(0.0f);
                            } else {
                                circleViews[i].setAlpha(1.0f);
                                objectAnimatorArr[i] = ObjectAnimator.ofFloat(circleViews[i], "alpha", 1.0f, 0.0f);
                            }
                        }
                        if (torchEnabled) {
                            sosAnimatorSet = new AnimatorSet();
                            sosAnimatorSet.playTogether(objectAnimatorArr);
                            sosAnimatorSet.setInterpolator(new CubicBezierInterpolator(2));
                            sosAnimatorSet.setDuration(330);
                            sosAnimatorSet.start();
                        }
                    }
                    // Logs the SOS state being requested, not the current one.
                    ToolsUtils.sendSaLogging(context, "233", "2373", "SOS mode", !sosEnabled ? 1L : 0L);
                }
                break;
        }
        // Rapid taps that do not broadcast collapse into one redraw: a pending message 1 is
        // removed and posted again with a fresh 500 ms delay. SOS clicks and blocked taps also
        // land here.
        if (needsBroadcast) {
            sendTorchBroadcast(wasTorchEnabled);
        } else if (torchHandler.hasMessages(1)) {
            torchHandler.removeMessages(1);
            Log.i("Tools.TorchView", "Updating torch state through handler");
            torchHandler.sendEmptyMessageDelayed(1, 500);
        } else {
            Log.i("Tools.TorchView", "Updating torch state through handler");
            torchHandler.sendEmptyMessageDelayed(1, 500);
        }
    }

    /**
     * With the torch on, the description adds the current level; with it off, it ends with the off
     * label.
     */
    public final void updateTorchIcon(boolean z) {
        if (z) {
            torchIcon.setBackground(context.getDrawable(R.drawable.tw_ic_qs_flashlight_fill));
            torchIcon.setContentDescription(context.getString(R.string.tw_tool_torch_state_on) + " " + context.getString(R.string.tw_label_current_state) + " " + String.format(context.getString(R.string.ble_disabled_widget_desc_s), brightnessLevel));
            return;
        }
        torchIcon.setBackground(context.getDrawable(R.drawable.tw_ic_qs_flashlight_off_fill));
        torchIcon.setContentDescription(context.getString(R.string.tw_tool_torch_state_on) + " " + context.getString(R.string.torch_state_off));
    }

    /**
     * Recolors the SOS button. While SOS is on, the brightness buttons are disabled and they and
     * the torch frame are dimmed to 0.2 alpha. Needs the views found by initView.
     */
    public final void updateSosButtonState() {
        Log.i("Tools.TorchView", "updateSOSButtonBackgroundColor mSosEnabled " + sosEnabled);
        if (sosEnabled) {
            sosButton.setBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.torch_sos_button_enabled_bg)));
            sosButton.setTextColor(context.getColor(R.color.torch_sos_button_enabled_text));
            brightnessUpButton.setEnabled(false);
            brightnessUpButton.setAlpha(0.2f);
            brightnessDownButton.setEnabled(false);
            brightnessDownButton.setAlpha(0.2f);
            torchButtonFrame.setAlpha(0.2f);
        } else {
            sosButton.setBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.torch_sos_button_disabled_bg)));
            sosButton.setTextColor(context.getColor(R.color.torch_sos_button_disabled_text));
            brightnessUpButton.setEnabled(true);
            brightnessUpButton.setAlpha(1.0f);
            brightnessDownButton.setEnabled(true);
            brightnessDownButton.setAlpha(1.0f);
            torchButtonFrame.setAlpha(1.0f);
        }
    }

    /**
     * Sizes the panel parts as fractions of panelSize. Landscape uses 52% for the container and
     * 20.2% for the circle area; portrait uses 43% and 24.7%. For example, a portrait panelSize of
     * 1000 gives 430 and 247 px. Margins and button sizes come from resource fractions of a
     * freshly read panel height.
     */
    public final void updateLayoutSizes() {
        ViewGroup.LayoutParams layoutParams;
        int panelHeight = ToolsUtils.getEdgePanelHeight(context, false);
        int i;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            i = (int) (0.52f * panelSize);
            layoutParams = contentLayout.findViewById(R.id.flash_light_container).getLayoutParams();
            layoutParams.height = i;
            contentLayout.findViewById(R.id.flash_light_container).setLayoutParams(layoutParams);
            i = (int) (0.202f * panelSize);
            layoutParams = contentLayout.findViewById(R.id.circle_icon_image_container).getLayoutParams();
            layoutParams.height = i;
            contentLayout.findViewById(R.id.circle_icon_image_container).setLayoutParams(layoutParams);
            i = ToolsUtils.getFractionPixels(context, R.fraction.flash_button_margin_h, panelHeight);
        } else {
            i = (int) (0.43f * panelSize);
            layoutParams = contentLayout.findViewById(R.id.flash_light_container).getLayoutParams();
            layoutParams.height = i;
            contentLayout.findViewById(R.id.flash_light_container).setLayoutParams(layoutParams);
            i = (int) (0.247f * panelSize);
            layoutParams = contentLayout.findViewById(R.id.circle_icon_image_container).getLayoutParams();
            layoutParams.height = i;
            contentLayout.findViewById(R.id.circle_icon_image_container).setLayoutParams(layoutParams);
            i = ToolsUtils.getFractionPixels(context, R.fraction.flash_button_margin_v, panelHeight);
        }
        // The casts depend on the parent types in the layout: the frame and up button sit in a
        // LinearLayout, and the down button sits in a RelativeLayout. Moving them in the layout
        // file needs matching casts here.
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) torchButtonFrame.getLayoutParams();
        layoutParams2.setMargins(0, i, 0, i);
        torchButtonFrame.setLayoutParams(layoutParams2);
        i = ToolsUtils.getFractionPixels(context, R.fraction.flash_vertical_button_size, panelHeight);
        if (brightnessUpButton != null) {
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) brightnessUpButton.getLayoutParams();
            layoutParams1.height = i;
            layoutParams1.width = i;
            brightnessUpButton.setLayoutParams(layoutParams1);
        }
        if (brightnessDownButton != null) {
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) brightnessDownButton.getLayoutParams();
            layoutParams3.height = i;
            layoutParams3.width = i;
            brightnessDownButton.setLayoutParams(layoutParams3);
        }
    }

    /** DispatchHandler's name for updateTorchState, run 500 ms after a level change with the torch off. */
    public final void refresh() {
        updateTorchState();
    }

    /**
     * Redraws circles, icon, buttons and hint from the fields, fading the changes. For example, at
     * level 3 with the torch on, circles 0 to 2 get the highlight and circles 3 and 4 stay dim.
     */
    public final void updateTorchState() {
        Log.i("Tools.TorchView", "updateTorchState mTorchEnabled: " + torchEnabled + " mCurrentBrightnessLevel: " + brightnessLevel + " mSosEnabled: " + sosEnabled);
        if (!initialized) {
            return;
        }
        TransitionManager.beginDelayedTransition(rootLayout, fadeTransition);
        for (int i = 0; i < 5; i++) {
            if (circleViews[i] == null) {
                break;
            }
            if (i >= brightnessLevel || !torchEnabled) {
                circleViews[i].setAlpha(1.0f);
                circleViews[i].setColorFilter(context.getColor(R.color.panel_circle_dim));
            } else {
                // While SOS is on, lit circles keep the alpha set by the blink animation; only
                // their color changes.
                if (!sosEnabled) {
                    circleViews[i].setAlpha(1.0f);
                }
                circleViews[i].setColorFilter(context.getColor(R.color.panel_circle_highlight));
            }
        }
        updateTorchIcon(torchEnabled);
        // Without torch brightness support, the level is pinned to 5 and the level and SOS
        // controls are removed from the layout.
        if (!FeatureUtils.hasTorchBrightness()) {
            brightnessLevel = 5;
            brightnessUpButton.setVisibility(View.GONE);
            brightnessDownButton.setVisibility(View.GONE);
            sosButton.setVisibility(View.GONE);
        } else {
            if (torchEnabled) {
                brightnessUpButton.setVisibility(View.VISIBLE);
                brightnessDownButton.setVisibility(View.VISIBLE);
                sosButton.setVisibility(View.VISIBLE);
                // With SOS on, the buttons are only dimmed here; updateSosButtonState disables
                // them.
                if (sosEnabled) {
                    brightnessUpButton.setAlpha(0.2f);
                    brightnessDownButton.setAlpha(0.2f);
                } else {
                    brightnessUpButton.setEnabled(true);
                    brightnessDownButton.setEnabled(true);
                    brightnessUpButton.setAlpha(1.0f);
                    brightnessDownButton.setAlpha(1.0f);
                }
            } else {
                // INVISIBLE keeps the controls' space, so the layout does not shift when the torch
                // turns on.
                brightnessUpButton.setVisibility(View.INVISIBLE);
                brightnessDownButton.setVisibility(View.INVISIBLE);
                sosButton.setVisibility(View.INVISIBLE);
                brightnessDownButton.setEnabled(false);
                brightnessUpButton.setEnabled(false);
            }
            // Runs after the general enabling above, so the limits win: level 5 disables up and
            // shows the underlined maximum hint, and level 1 disables down.
            if (torchEnabled && !sosEnabled) {
                if (brightnessLevel == 5) {
                    brightnessUpButton.setEnabled(false);
                    brightnessUpButton.setAlpha(0.4f);
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(context.getString(R.string.tw_tool_torch_maximum_brightness));
                    hintText.setTextColor(context.getColor(R.color.panel_hint_text_color));
                    hintText.setPaintFlags(hintText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else if (brightnessLevel == 1) {
                    brightnessDownButton.setEnabled(false);
                    brightnessDownButton.setAlpha(0.4f);
                    hintText.setVisibility(View.INVISIBLE);
                } else {
                    hintText.setVisibility(View.INVISIBLE);
                }
            } else {
                hintText.setVisibility(View.INVISIBLE);
            }
        }
    }
}
