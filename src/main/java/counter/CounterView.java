/*
 * Shows a tap counter panel with an optional goal and keeps a provider in the same package up to
 * date through broadcasts. The constructor builds an empty root layout and registers a
 * dialog-close receiver. initView then inflates the counter layout into that root. attachLayout
 * moves the root into the host, binds the views, wires the listeners and sizes everything for the
 * current orientation. onRestoreState reads the count, the goal status and the vibrate state (held
 * in FeedbackController) from a Bundle, and sendCounterMaxGoal writes them back out after
 * counting, vibrate toggles and a soft reset. Orientation, fold and panel-area events resize the
 * views, move the open goal dialog or clear initialized.
 */
package counter;

import app.interpolator.CubicBezierInterpolator;
import app.telvatra.DeviceFeatureUtils;
import app.telvatra.FeatureUtils;
import app.telvatra.ToolsUtils;
import app.panel.ToolsPanelBase;
import app.compass.CloseDialogReceiver;
import app.encryption.DispatchHandler;
import app.tasks.DispatchRunnable;
import app.parcel.CounterStatusFormatter;

import com.sec.android.app.telvatra.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.view.SemWindowManager;

/**
 * Panel for a tap counter with an optional goal. Both counterStatus and the vibrate state
 * use 1 for on and 2 for off, the same mapping onRestoreState reads from "ON" strings.
 */
public final class CounterView extends ToolsPanelBase {
    /**
     * Set once the large-font limit has been applied to the max text. initView clears it, so each
     * fresh inflate is checked again in attachLayout.
     */
    public boolean mLargeFontApplied;

    /**
     * Panel side. onPanelStateChanged compares against it, and updateDialogPosition picks one
     * dialog gravity for 0 and the other for any other value.
     */
    public int mActiveArea = 1;

    /**
     * Goal value. 99999 also stands for no goal: onRestoreState uses it when the bundle holds 0
     * for the max, and a soft reset restores it.
     */
    public int maxValue = 99999;
    public int counterValue = 0;
    public final InputMethodManager mInputMethodManager;
    public int counterStatus = 2;

    /**
     * Goal-entry dialog, if one was built. onClosePanel, onHideQuickToolsPanel and
     * onConfigurationChanged act on it only while it is showing.
     */
    public AlertDialog dialog;
    public EditText inputField;
    /**
     * Registered in the constructor and unregistered in onClosePanel, so each instance must be
     * closed exactly once for the registration to be balanced.
     */
    public final CloseDialogReceiver mCloseDialogReceiver = new CloseDialogReceiver(1, this);
    public ImageButton mIncreaseCounterValueButton;
    public ImageButton mDecreaseCounterValueButton;
    public FrameLayout mCounterResetButton;
    public ImageView mDialIcon;
    public ImageView mDialRingIcon;
    public View mCounterGroup;
    public TextView mCurrentCounterText;
    public View mCounterContainer;
    public View mCounterContainerLayout;
    public View mBottomContainer;
    public View mBottomLayout;
    public LinearLayout mPanelLeftLayout;
    public LinearLayout mPanelRightLayout;
    public TextView mMaxCounterText;
    public Button mCounterGoalButton;
    public final RelativeLayout mCounterView;
    /**
     * The base class's context, and the views above under the names the listeners, delegates and
     * dialog helpers read. Each is set together with the field it repeats.
     */
    public final Context mContext = this.context;
    public final RelativeLayout view;
    public final InputMethodManager inputMethodManager;
    public ImageButton incrementButton;
    public ImageButton decrementButton;
    public ImageView dialIcon;
    public View counterContainer;
    public TextView counterText;
    public TextView maxText;
    public Button goalButton;
    /**
     * The button listeners differ only by mode number. attachLayout wires modes 0, 1 and 2 to the
     * increase, decrease and reset buttons.
     */
    public final CounterButtonListener mIncreaseCounterValueListener = new CounterButtonListener(this, 0);
    public final CounterButtonListener mDecreaseCounterValueListener = new CounterButtonListener(this, 1);
    /**
     * Shared by the vibrate and sound buttons, so a click has to be told apart by view id, as
     * onFeedbackButtonClick does.
     */
    public final GoalButtonListener mFeedbackButtonListener = new GoalButtonListener(this, 0);
    public final CounterButtonListener mResetCounterListener = new CounterButtonListener(this, 2);
    public final FeedbackController mCounterGoalFeedbackController;
    public final GoalButtonListener mCounterGoalListener = new GoalButtonListener(this, 1);
    public final DispatchRunnable keyboardRunnable = new DispatchRunnable(3, this);
    /**
     * Read by updateCounterView: while true, the count is only redrawn instead of another fade
     * being started.
     */
    public boolean animationRunning = false;
    public final CounterFoldListener mFoldStateChangeListener = new CounterFoldListener(this);
    /**
     * Main-looper handler. onConfigurationChanged posts delayed messages 1 and 2 to it while the
     * dialog is open.
     */
    public final DispatchHandler handler = new DispatchHandler(this, Looper.getMainLooper(), 1);

    /**
     * The root layout exists before any inflation, so the mirrored view field and attachLayout
     * always have a layout to work with. mContext is already set by its field initializer, which
     * runs after super returns and before this body. The vibrator is handed to the feedback
     * controller before any view is bound.
     */
    public CounterView(Context context, Context appContext) {
        super(context, appContext);
        this.mCounterView = new RelativeLayout(context);
        this.mInputMethodManager = (InputMethodManager) this.mContext.getSystemService("input_method");
        this.view = this.mCounterView;
        this.inputMethodManager = this.mInputMethodManager;
        this.mContext.registerReceiver(this.mCloseDialogReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"), Context.RECEIVER_EXPORTED);
        FeedbackController feedbackController = new FeedbackController(this.mContext);
        this.mCounterGoalFeedbackController = feedbackController;
        feedbackController.setVibrator((Vibrator) this.mContext.getSystemService("vibrator"));
    }

    @Override
    public final void onCreate() {}

    @Override
    public final void initView() {
        Log.d("Tools.CounterView", "init: ");
        // Clears the root and inflates the counter layout into it. Views are only looked up in
        // attachLayout, so attachLayout must follow this: without the inflate, the lookups return
        // null and the tooltip call there fails.
        RelativeLayout relativeLayout = this.mCounterView;
        relativeLayout.removeAllViews();
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(this.mContext);
        // Reset so that attachLayout checks the font scale again for this new inflate.
        this.mLargeFontApplied = false;
        layoutInflaterFrom.inflate(R.layout.counter_view, (ViewGroup) relativeLayout);

        this.initialized = true;
    }


    /**
     * Views are bound here rather than in initView, so every field below stays null until the
     * first attach.
     */
    @Override
    public final void attachLayout(RelativeLayout relativeLayout) {
        super.attachLayout(relativeLayout);
        Log.d("Tools.CounterView", "initView: ");
        // The host is emptied first so the root ends up as its only child.
        RelativeLayout relativeLayout2 = relativeLayout;
        if (relativeLayout2 != null) {
            relativeLayout2.removeAllViews();
            relativeLayout2.removeAllViewsInLayout();
        }
        RelativeLayout relativeLayout3 = this.mCounterView;
        // The root may still sit in an earlier host. Emptying that parent detaches it, together
        // with any siblings, so addView does not throw for a child that already has a parent.
        if (relativeLayout3.getParent() != null) {
            ((ViewGroup) relativeLayout3.getParent()).removeAllViews();
        }
        // With a null host the root stays detached, but all lookups below still search the root
        // itself.
        if (relativeLayout3.getParent() == null && relativeLayout != null) {
            relativeLayout2.addView(relativeLayout3);
        }
        // Font weight level from resources. It scales both button texts here and again in
        // applyOrientation.
        int integer = this.mContext.getResources().getInteger(R.integer.leveled_font_weight_family);

        this.mPanelLeftLayout = relativeLayout3.findViewById(R.id.controller_panel_left);
        this.mPanelRightLayout = relativeLayout3.findViewById(R.id.controller_panel_right);
        this.mIncreaseCounterValueButton = relativeLayout3.findViewById(R.id.flashlight_increase_value_button);
        this.mDecreaseCounterValueButton = relativeLayout3.findViewById(R.id.flashlight_decrease_value_button);
        this.mCounterContainer = relativeLayout3.findViewById(R.id.counter_container);
        this.mCounterResetButton = relativeLayout3.findViewById(R.id.counter_reset);
        // The tooltip repeats the reset button's content description.
        this.mCounterResetButton.setTooltipText(this.mCounterResetButton.getContentDescription());
        this.mDialIcon = relativeLayout3.findViewById(R.id.counter_dial);
        this.mDialIcon.setForegroundTintList(ColorStateList.valueOf(this.mContext.getColor(R.color.quick_tools_common_icon_enabled_color)));
        this.mDialRingIcon = relativeLayout3.findViewById(R.id.counter_dial_ring);

        FeedbackController feedBackController = this.mCounterGoalFeedbackController;
        Button buttonView = relativeLayout3.findViewById(R.id.flashlight_intensity_button);
        // The vibrate button is owned by the feedback controller. Its size, text scale and click
        // listener are set through the controller's getter.
        feedBackController.setVibrateButtonView(buttonView);
        ToolsUtils.updateLayoutSize(feedBackController.getVibrateButtonView(), this.mContext);
        ToolsUtils.scaleButtonText(feedBackController.getVibrateButtonView(), integer);
        feedBackController.getVibrateButtonView().setOnClickListener(this.mFeedbackButtonListener);

        this.mCounterContainerLayout = relativeLayout3.findViewById(R.id.counter_container_layout);
        this.mBottomLayout = relativeLayout3.findViewById(R.id.bottom_layout);
        this.mBottomContainer = relativeLayout3.findViewById(R.id.bottom_container);

        feedBackController.setSoundButtonView(relativeLayout3.findViewById(R.id.counter_sound));
        this.mCurrentCounterText = relativeLayout3.findViewById(R.id.current_counter_text);
        this.mCounterGroup = relativeLayout3.findViewById(R.id.counter_group);

        Button buttonView2 = relativeLayout3.findViewById(R.id.counter_goal_button);
        this.mCounterGoalButton = buttonView2;
        ToolsUtils.updateLayoutSize(buttonView2, this.mContext);
        ToolsUtils.scaleButtonText(this.mCounterGoalButton, integer);

        this.mMaxCounterText = relativeLayout3.findViewById(R.id.max_goal_counter_text);
        // Mirror the bound views under the names other classes read. Both sets of fields must be
        // updated together.
        this.incrementButton = this.mIncreaseCounterValueButton;
        this.decrementButton = this.mDecreaseCounterValueButton;
        this.dialIcon = this.mDialIcon;
        this.counterContainer = this.mCounterContainer;
        this.counterText = this.mCurrentCounterText;
        this.maxText = this.mMaxCounterText;
        this.goalButton = this.mCounterGoalButton;
        // Example: a fontScale of 1.5 is above 1.3, so the max text size is limited once. The flag
        // stops a repeat when the same inflate is attached again.
        if (!this.mLargeFontApplied) {
            float f = this.mContext.getResources().getConfiguration().fontScale;
            if (f > 1.3f) {
                ToolsUtils.limitFontSize(this.mMaxCounterText);
                this.mLargeFontApplied = true;
            }
        }
        // The max text starts with the same visibility onRestoreState gives it for status 2. Only
        // status 1 reveals it.
        this.mMaxCounterText.setVisibility(4);

        this.mCounterGoalButton.setOnClickListener(this.mCounterGoalListener);
        this.mIncreaseCounterValueButton.setOnClickListener(this.mIncreaseCounterValueListener);
        this.mDecreaseCounterValueButton.setOnClickListener(this.mDecreaseCounterValueListener);
        this.mCounterResetButton.setOnClickListener(this.mResetCounterListener);
        this.mCounterGoalFeedbackController.getSoundButtonView().setOnClickListener(this.mFeedbackButtonListener);
        Log.i("Tools.CounterView", "setCounterGroupAccessibilityDelegate: ");
        // Accessibility delegate mode 1 serves the counter group and mode 0 the goal button.
        this.mCounterGroup.setAccessibilityDelegate(new CounterAccessibilityDelegate(this, 1));
        Log.i("Tools.CounterView", "setGoalButtonAccessibilityDelegate: ");
        this.mCounterGoalButton.setAccessibilityDelegate(new CounterAccessibilityDelegate(this, 0));
        Log.i("Tools.Feedback", "setVibrateAccessibilityDelegate: ");
        feedBackController.vibrateButton.setAccessibilityDelegate(new FeedbackAccessibilityDelegate(0, feedBackController));
        // These steps run only after every view is bound: touch delegates, the vibration view, the
        // reset button state, orientation sizes, and the vibrate button state last.
        updateMargins();
        feedBackController.initVibrationView();
        updateResetButtonVisibility();
        applyOrientation(this.mContext.getResources().getConfiguration().orientation);
        feedBackController.updateVibrateButton();
    }


    /**
     * Undoes the constructor's receiver registration and drops both feedback setting observers.
     * Each observer field is nulled, so a repeated close skips it. The dialog is dismissed only
     * when it is showing.
     */
    @Override
    public final void onClosePanel() {
        Log.d("Tools.CounterView", "onClosePanel");
        this.mContext.unregisterReceiver(this.mCloseDialogReceiver);

        FeedbackController feedbackController = this.mCounterGoalFeedbackController;
        Log.i("Tools.Feedback", "unRegisterSoundFeedBackSettingObserver: ");
        Context controllerContext = feedbackController.context;
        if (feedbackController.soundObserver != null) {
            controllerContext.getContentResolver().unregisterContentObserver(feedbackController.soundObserver);
            feedbackController.soundObserver = null;
        }
        Log.i("Tools.Feedback", "unRegisterVibrationFeedBackSettingsObserver: ");
        if (feedbackController.hapticObserver != null) {
            controllerContext.getContentResolver().unregisterContentObserver(feedbackController.hapticObserver);
            feedbackController.hapticObserver = null;
        }

        Dialog dialog = this.dialog;
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        this.dialog.dismiss();
    }

 
    /**
     * With the dialog open, a delayed message keyed by the new orientation (1 or 2) is posted 100
     * ms later. Any pending message with the same key is removed first, so rapid rotations leave
     * just one. Other orientation values post nothing. The panel views are resized in every case.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        Log.i("Tools.CounterView", "onConfigurationChanged");
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            int i = configuration.orientation;
            DispatchHandler dispatchHandler = this.handler;
            if (i == 1) {
                if (dispatchHandler.hasMessages(1)) {
                    dispatchHandler.removeMessages(1);
                }
                dispatchHandler.sendEmptyMessageDelayed(1, 100L);
            } else if (i == 2) {
                if (dispatchHandler.hasMessages(2)) {
                    dispatchHandler.removeMessages(2);
                }
                dispatchHandler.sendEmptyMessageDelayed(2, 100L);
            }
        }
        applyOrientation(configuration.orientation);
    }


    @Override
    public final void onHideQuickToolsPanel() {
        Log.d("Tools.CounterView", "onHideQuickToolsPanel: ");
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }


    /**
     * Value 0 registers the fold listener on foldable devices and refreshes the touch margins.
     * Value 1 unregisters the listener, and any other value does nothing.
     */
    @Override
    public final void onPanelVisibilityChanged(int i) {
        if (i != 0) {
            if (i != 1) {
                return;
            }
            if (FeatureUtils.isFoldable()) {
                SemWindowManager.getInstance().unregisterFoldStateListener(this.mFoldStateChangeListener);
            }
        } else {
            if (FeatureUtils.isFoldable()) {
                SemWindowManager.getInstance().registerFoldStateListener(this.mFoldStateChangeListener, null);
            }
            updateMargins();
        }
    }


    /**
     * Only clears initialized. initView sets it back to true.
     */
    @Override
    public final void requestReInitView() {
        this.initialized = false;
    }


    /**
     * A change of area clears initialized so the view is set up again. The shared
     * ToolsUtils.activeArea is updated on every call, even when the area is unchanged.
     */
    @Override
    public final void onPanelStateChanged(int activeArea) {
        if (activeArea != this.mActiveArea) {
            this.mActiveArea = activeArea;
            this.initialized = false;
        }
        Log.d("Tools.CounterView", "Counter View setActiveArea :" + activeArea);
        ToolsUtils.activeArea = activeArea;
    }


    /**
     * Fills the state from the bundle when one is given, then redraws from whatever state is held.
     * A null bundle therefore only refreshes the views.
     */
    @Override
    public final void onRestoreState(Bundle bundle) {
        Log.i("Tools.CounterView", "setData: ");
        FeedbackController feedbackController = this.mCounterGoalFeedbackController;
        if (bundle != null) {
            String statusValue = bundle.getString("counter_status_value");
            String vibrationStatusValue = bundle.getString("counter_vibration_status_value");
            // getInt gives 0 for a missing key, and 0 is mapped to the 99999 no-goal value below.
            int counterMaxGoal = bundle.getInt("counter_max_value");
            this.counterValue = bundle.getInt("counter_value");
            this.counterStatus = "ON".equals(statusValue) ? 1 : 2;
            feedbackController.mVibrateState = "ON".equals(vibrationStatusValue) ? 1 : 2;
            if (counterMaxGoal == 0) {
                this.maxValue = 99999;
            } else {
                this.maxValue = counterMaxGoal;
            } 
        }
        if (this.mCurrentCounterText != null) {
            // At the goal, the count goes through the fade animation instead of a direct text
            // update.
            if (this.counterValue == this.maxValue) {
                animateCounterView();
            } else {
                updateCounterText();
            }
        }
        if (this.counterStatus == 1) {
            TextView maxCounterText = this.mMaxCounterText;
            if (maxCounterText != null) {
                maxCounterText.setVisibility(0);
                // Example: a maxValue of 50 shows "/50" next to the count.
                String strValueOf = String.format("%d", Integer.valueOf(this.maxValue));
                this.mMaxCounterText.setText("/".concat(strValueOf));
            }
        } else {
            TextView maxCounterText2 = this.mMaxCounterText;
            if (maxCounterText2 != null) {
                maxCounterText2.setVisibility(4);
            }
        }
        // The button's selected state and vibrationFeedback follow the restored vibrate state: 2
        // clears both, and any other value sets them.
        if (feedbackController.getVibrateButtonView() != null) {
            Log.i("Tools.Feedback", "setVibrateButtonView: ");
            if (feedbackController.mVibrateState == 2) {
                feedbackController.vibrateButton.setSelected(false);
                feedbackController.vibrationFeedback = 0;
            } else {
                feedbackController.vibrateButton.setSelected(true);
                feedbackController.vibrationFeedback = 1;
            }
        }
        // A soft reset runs last and overrides everything restored above. It then broadcasts the
        // cleared state with a vibrate state of 1.
        if (bundle != null ? bundle.getBoolean("soft_reset_extra") : false) {
            this.counterStatus = 2;
            this.maxValue = 99999;
            this.counterValue = 0;
            feedbackController.mVibrateState = 1;
            if (this.mCurrentCounterText != null) {
                updateCounterText();
            }
            TextView maxCounterText3 = this.mMaxCounterText;
            if (maxCounterText3 != null) {
                maxCounterText3.setVisibility(4);
            }
            sendCounterMaxGoal(this.maxValue);
        }
    }


    /**
     * Fades the count text out over 50 ms while lifting it by a tenth of its height, for example
     * 20 px for a 200 px tall view. What follows the fade is left to CounterAnimatorListener mode
     * 0. mCurrentCounterText must already be bound.
     */
    public final void animateCounterView() {
        Log.i("Tools.CounterView", "animateCounterView: ");
        this.mCurrentCounterText.animate().setDuration(50L).setInterpolator(new CubicBezierInterpolator(3)).alpha(0.0f).translationY(-(this.mCurrentCounterText.getHeight() / 10.0f)).setListener(new CounterAnimatorListener(this, 0)).start();
    }


    /**
     * Called by the dispatch handler when the dialog must be placed again.
     */
    public final void update() {
        updateDialogPosition();
    }

    /**
     * Places the dialog window's top at the root view's visible bottom on screen, moved up by the
     * keypad border radius. For example, a bottom of 800 and a 24 px radius give y = 776. The
     * first gravity assignment is always replaced by one chosen from the active area.
     */
    public final void updateDialogPosition() {
        Rect rect = new Rect();
        this.mCounterView.getGlobalVisibleRect(rect);
        if (this.dialog == null) {
            return;
        }
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = 48;
        if (this.mActiveArea == 0) {
            attributes.gravity = 51;
        } else {
            attributes.gravity = 53;
        }
        attributes.y = rect.bottom - this.mContext.getResources().getDimensionPixelSize(R.dimen.panel_quick_keypad_border_round);
        window.setAttributes(attributes);
    }


    /**
     * Widens touch targets with ToolsUtils.attachTouchDelegate on each button's parent. The
     * increase/decrease pair and the reset button grow by the touch margin offset, and the vibrate
     * and goal buttons by the minimum button size. Each step is skipped while its views are
     * unbound, so this can run before attachLayout.
     */
    public final void updateMargins() {
        Resources resources = this.mContext.getResources();
        int dimension = (int) resources.getDimension(R.dimen.quick_tools_common_button_min_size);
        int dimension2 = (int) resources.getDimension(R.dimen.quick_tools_common_touch_margin_offset);
        View increaseButton = this.mIncreaseCounterValueButton;
        if (increaseButton != null && this.mDecreaseCounterValueButton != null) {
            ToolsUtils.attachTouchDelegate((View) increaseButton.getParent(), this.mIncreaseCounterValueButton, this.mDecreaseCounterValueButton, dimension2);
        }
        View resetButton = this.mCounterResetButton;
        if (resetButton != null) {
            ToolsUtils.attachTouchDelegate((View) resetButton.getParent(), this.mCounterResetButton, null, dimension2);
        }
        FeedbackController feedbackController = this.mCounterGoalFeedbackController;
        if (feedbackController.getVibrateButtonView() != null) {
            ToolsUtils.attachTouchDelegate((View) feedbackController.getVibrateButtonView().getParent(), feedbackController.getVibrateButtonView(), null, dimension);
        }
        if (this.mCounterGoalButton != null) {
            ToolsUtils.attachTouchDelegate((View) this.mCounterGoalButton.getParent(), this.mCounterGoalButton, null, dimension);
        }
    }


    /**
     * Broadcasts the full counter state to the provider component in this app's own package. The
     * extras are the given max plus the current status, count and vibrate state, with both states
     * formatted by CounterStatusFormatter. Every caller passes maxValue, so the max extra mirrors
     * the field.
     */
    public final void sendCounterMaxGoal(int i) {
        Log.i("Tools.CounterView", "setCounterMaxGoal: " + i);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this.mContext.getPackageName(), "com.sec.android.app.telvatra.TelvaTraCocktailProvider"));
        intent.setAction("com.sec.android.app.telvatra.counter_SET_MAX_GOAL");
        intent.setFlags(268435488);
        intent.putExtra("counter_max_value", i);
        intent.putExtra("counter_status_value", CounterStatusFormatter.formatStatus(this.counterStatus));
        intent.putExtra("counter_value", this.counterValue);
        intent.putExtra("counter_vibration_status_value", CounterStatusFormatter.formatVibrationStatus(this.mCounterGoalFeedbackController.mVibrateState));
        this.mContext.sendBroadcast(intent);
    }

    /**
     * inputField must be bound. Showing posts the runnable to the UI queue. Hiding first
     * removes a queued show so it cannot reopen the keyboard afterwards.
     */
    public final void setKeyboardVisible(boolean z) {
        DispatchRunnable runnable = this.keyboardRunnable;
        if (z) {
            this.inputField.post(runnable);
            return;
        }
        this.inputField.removeCallbacks(runnable);
        // If the input method service lookup returned null, hiding only cancels the queued show.
        InputMethodManager inputMethodManager = this.mInputMethodManager;
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.inputField.getWindowToken(), 0);
        }
    }

    /**
     * Every margin, padding, text size and icon size is a resource fraction of the edge panel
     * height, so the layout scales with the panel. Orientation 2 uses the landscape fractions and
     * a 0.08/0.92 left/right weight split, and any other value uses 0.1/0.9. The whole method is
     * skipped until both side layouts are bound.
     */
    public final void applyOrientation(int orientation) {
        if (this.mPanelLeftLayout != null && this.mPanelRightLayout != null) {
            int height = ToolsUtils.getEdgePanelHeight(this.mContext, false);
            int topMarginDimen, buttonMarginDimen, textSizeDimen;
            float leftWeight, rightWeight;
            if (orientation == 2) {
                topMarginDimen = ToolsUtils.getFractionPixels(this.mContext, R.fraction.flashlight_landscape_counter_top_margin, height);
                buttonMarginDimen = ToolsUtils.getFractionPixels(this.mContext, R.fraction.flashlight_landscape_button_layout_marginTop, height);
                textSizeDimen = ToolsUtils.getFractionPixels(this.mContext, R.fraction.flashlight_landscape_max_counter_text_size, height);
                leftWeight = 0.08f;
                rightWeight = 0.92f;
            } else {
                topMarginDimen = ToolsUtils.getFractionPixels(this.mContext, R.fraction.flashlight_portrait_counter_top_margin, height);
                buttonMarginDimen = ToolsUtils.getFractionPixels(this.mContext, R.fraction.flashlight_landscape_button_layout_marginTop, height);
                textSizeDimen = ToolsUtils.getFractionPixels(this.mContext, R.fraction.flashlight_portrait_max_counter_text_size, height);
                leftWeight = 0.1f;
                rightWeight = 0.9f;
            }
            if (this.mPanelLeftLayout != null) {
                ((LinearLayout.LayoutParams) this.mPanelLeftLayout.getLayoutParams()).weight = leftWeight;
            }
            if (this.mPanelRightLayout != null) {
                ((LinearLayout.LayoutParams) this.mPanelRightLayout.getLayoutParams()).weight = rightWeight;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.mIncreaseCounterValueButton.getLayoutParams();
            params.setMargins(0, topMarginDimen, 0, 0);
            this.mIncreaseCounterValueButton.setLayoutParams(params);
            RelativeLayout.LayoutParams counterParams = (RelativeLayout.LayoutParams) this.mCounterContainerLayout.getLayoutParams();
            // The same top margin is applied above and below the counter container.
            counterParams.setMargins(0, topMarginDimen, 0, topMarginDimen);
            this.mCounterContainerLayout.setLayoutParams(counterParams);
            this.mBottomContainer.setPadding(0, buttonMarginDimen, 0, topMarginDimen);
            this.mBottomLayout.setPadding(0, buttonMarginDimen, 0, textSizeDimen);
            this.mCurrentCounterText.setTextSize(0, (float) ToolsUtils.getFractionPixels(this.mContext, R.fraction.flashlight_counter_text_size, height));
            this.mMaxCounterText.setTextSize(0, (float) ToolsUtils.getFractionPixels(this.mContext, R.fraction.flashlight_max_text_size, height));
            int fontWeight = this.mContext.getResources().getInteger(R.integer.leveled_font_weight_family);
            // The flag passed to setIconSize has to match each view's parent layout type. It is
            // true for the dial ring and dial icon and false for the increase and decrease
            // buttons.
            setIconSize(this.mDialRingIcon, ToolsUtils.getFractionPixels(this.mContext, R.fraction.flashlight_counter_dial_ring_container_size, height), true);
            setIconSize(this.mDialIcon, ToolsUtils.getFractionPixels(this.mContext, R.fraction.flashlight_counter_dial_icon_size, height), true);
            setIconSize(this.mIncreaseCounterValueButton, ToolsUtils.getFractionPixels(this.mContext, R.fraction.flashlight_counter_dial_icon_size, height), false);
            setIconSize(this.mDecreaseCounterValueButton, ToolsUtils.getFractionPixels(this.mContext, R.fraction.flashlight_counter_dial_icon_size, height), false);
            // The buttons are resized and their click listeners set again, so they match the new
            // text scale.
            Button vibrateButton = this.mCounterGoalFeedbackController.getVibrateButtonView();
            ToolsUtils.updateLayoutSize(vibrateButton, this.mContext);
            ToolsUtils.scaleButtonText(vibrateButton, fontWeight);
            vibrateButton.setOnClickListener(this.mFeedbackButtonListener);
            Button counterGoalButton = this.mCounterGoalButton;
            ToolsUtils.updateLayoutSize(counterGoalButton, this.mContext);
            ToolsUtils.scaleButtonText(counterGoalButton, fontWeight);
            counterGoalButton.setOnClickListener(this.mCounterGoalListener);
        }
    }

    /**
     * Recolors and rewrites the count text, then refreshes the goal and reset buttons. Example
     * with maxValue 10: counts 9 and 10 use the default color and 11 uses the alert color.
     */
    public final void updateCounterText() {
        Log.d("Tools.CounterView", "updateCounterTextValueAndColor: mCounter " + this.counterValue);
        TextView textView = this.mCurrentCounterText;
        if (textView != null) {
            if (this.counterValue == this.maxValue) {
                textView.setTextColor(this.mContext.getColor(R.color.counter_text_default));
            } else if (this.counterValue >= this.maxValue + 1) {
                textView.setTextColor(this.mContext.getColor(R.color.counter_text_alert));
            } else {
                textView.setTextColor(this.mContext.getColor(R.color.counter_text_default));
            }
        }
        View view = this.mCounterGoalButton;
        if (view != null) {
            // The goal button shows as selected only when the goal status is 1.
            view.setSelected(this.counterStatus == 1);
        }
        updateResetButtonVisibility();
        // A count of 0 dims the decrease button to 40% and disables it, so it takes no clicks at
        // zero.
        if (this.counterValue == 0) {
            this.mDecreaseCounterValueButton.setAlpha(0.4f);
            this.mDecreaseCounterValueButton.setEnabled(false);
        } else {
            this.mDecreaseCounterValueButton.setAlpha(1.0f);
            this.mDecreaseCounterValueButton.setEnabled(true);
        }
        // %d formats with the default locale's digits.
        String strValueOf = String.format("%d", Integer.valueOf(this.counterValue));
        TextView textView2 = this.mCurrentCounterText;
        if (textView2 != null) {
            textView2.setText(strValueOf);
        }
    }

    public final void updateResetButtonVisibility() {
        Log.i("Tools.CounterView", "updateResetButtonVisibility: ");
        // A count of 0 changes the reset button's visibility and makes it unclickable, and any
        // other count restores both. mCounterResetButton must already be bound by attachLayout.
        if (this.counterValue == 0) {
            this.mCounterResetButton.setVisibility(4);
            this.mCounterResetButton.setClickable(false);
        } else {
            this.mCounterResetButton.setVisibility(0);
            this.mCounterResetButton.setClickable(true);
        }
    }

    /**
     * Makes a view a square of the given pixel size. true casts to FrameLayout params and also
     * sets their gravity; false casts to RelativeLayout params. A flag that does not match the
     * parent type throws ClassCastException, and a null view is ignored.
     */
    public static void setIconSize(ImageView imageView, int i, boolean z) {
        if (imageView == null) {
            return;
        }
        if (z) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = i;
            layoutParams.width = i;
            layoutParams.gravity = 17;
            imageView.setLayoutParams(layoutParams);
            return;
        }
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams2.height = i;
        layoutParams2.width = i;
        imageView.setLayoutParams(layoutParams2);
    }



    /**
     * Handles both feedback buttons by view id, and any other id does nothing. The sound button
     * only toggles sound effects. The vibrate button turns vibration off when it is on. Otherwise
     * it stores 1 under the counter haptic setting, the key FeedbackSettingObserver reads, and
     * turns vibration on with a touch effect, or with a waveform when the count is at the goal.
     * Only the vibrate branch broadcasts the new state.
     */
    public static void onFeedbackButtonClick(CounterView counterView, View view) {
        counterView.getClass();
        int id = view.getId();
        FeedbackController feedbackController = counterView.mCounterGoalFeedbackController;
        switch (id) {
            case R.id.counter_sound:
                feedbackController.toggleSoundEffect();
                break;
            case R.id.flashlight_intensity_button:
                Log.i("Tools.CounterView", "setCounterFeedbackVibrate: ");
                if (feedbackController.getVibrationFeedback() == 1) {
                    feedbackController.turnVibrationOff();
                } else {
                    Settings.System.putInt(counterView.mContext.getContentResolver(), "counter_haptic_feedback_enabled", 1);
                    VibrationEffect effectCreateTouchEffect = FeedbackController.createTouchEffect(1);
                    if (counterView.counterValue == counterView.maxValue) {
                        effectCreateTouchEffect = DeviceFeatureUtils.createWaveform(
                            DeviceFeatureUtils.getVibrationIndex(3), DeviceFeatureUtils.MAGNITUDE_TOUCH);
                    }
                    feedbackController.setVibrateStatusOn(effectCreateTouchEffect);
                }
                counterView.sendCounterMaxGoal(counterView.maxValue);
                break;
        }
    }



    public static void updateCounterView(CounterView counterView) {
        // While the count animation runs, this only redraws the text and the reset button;
        // otherwise it animates. Either way the provider gets the new count.
        counterView.getClass();
        Log.i("Tools.CounterView", "setCounterView: ");
        if (counterView.animationRunning) {
            counterView.updateCounterText();
            counterView.updateResetButtonVisibility();
        } else {
            counterView.animateCounterView();
        }
        counterView.sendCounterMaxGoal(counterView.maxValue);
    }

    /**
     * Vibrates only when vibration feedback is 1 and a vibrator exists. At the goal count it uses
     * pattern 3. At any other count, devices with a haptic motor and a vibrator use 100 and the
     * rest use 1.
     */
    public static void updateSoundAndVibration(CounterView counterView) {
        counterView.getClass();
        Log.i("Tools.CounterView", "updateCounterSoundAndVibration: ");
        FeedbackController feedbackController = counterView.mCounterGoalFeedbackController;
        if (feedbackController.getVibrationFeedback() == 1 && feedbackController.getVibrator() != null) {
            if (counterView.counterValue == counterView.maxValue) {
                feedbackController.vibrate(3);
            } else if (FeatureUtils.hasHapticMotor() && feedbackController.getVibrator().hasVibrator()) {
                feedbackController.vibrate(100);
            } else {
                feedbackController.vibrate(1);
            }
        }
    }
}
