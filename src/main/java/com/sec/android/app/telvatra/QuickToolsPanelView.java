/*
 * Hosts five quick-tool panels inside an edge panel; createMissingPanelView builds them as
 * compass, counter, torch, spirit level and ruler for indices 0–4. Until a delay check in
 * actOnPanelUpdateExtra sees a prompt broadcast, only a loading layout is shown. Data from the
 * host enters through onReceiveContentInfo, which can switch panels, restore panel state and run
 * that check; the check sets mBootCompleted and rebuilds the view with initView. switchQTPanel
 * hides the outgoing panel, creates the incoming one on first use, attaches it to mPanelView and
 * broadcasts the change with a timestamp. Lifecycle callbacks keep mVisibility (0 shown, 1
 * paused), pass it to the cached panels, and react to locale, font, one-handed and settings
 * changes. Pending mHandler posts are cleared whenever a newer check replaces them.
 */
package com.sec.android.app.telvatra;

import format.TypeNames;

import app.levelcontrol.QuickToolsController;

import app.telvatra.AnimationCallbacks;
import app.telvatra.ConstantsHolder;
import app.telvatra.FeatureUtils;
import app.telvatra.StateHolder;
import app.telvatra.ToolsMenuDialog;
import app.telvatra.ToolsUtils;
import app.compass.CompassView;
import counter.CounterView;
import counter.RunnableTask;
import app.flashlight.TorchView;
import app.level.SpiritLevelPanel;
import app.level2.ClickDispatcher;
import app.panel.ToolsPanelBase;
import app.ruler.RulerClickListener;
import app.ruler.RulerView;
import app.tasks.DispatchRunnable;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.X_2;

import com.samsung.android.cocktailbar.SemAbsCocktailLoadablePanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The touch listener is installed only on mPanelView, in initView.
 */
public class QuickToolsPanelView extends SemAbsCocktailLoadablePanel implements View.OnTouchListener {
    private static final String TAG = "Tools.QuickToolsPanelView";
    /**
     * False until actOnPanelUpdateExtra sees a panel-change broadcast read within 500 ms. While it
     * is false, initView inflates only the loading layout. A locale change or a request time of -1
     * sets it back to false.
     */
    private boolean mBootCompleted;
    private ContentObserver mActiveEdgeAreaSettingObserver;
    private Context mContext;
    private final Context mCocktailContext;
    /**
     * 0 selects the left-hand layout in initView and any other value the right-hand one. It is
     * read from the active_edge_area system setting, with 1 as the default.
     */
    private int mCurrentActiveArea;
    private String mCurrentPanel;
    protected RelativeLayout mPanelView;
    /**
     * Set by checkLocaleChanged. While it is true, actOnPanelUpdateExtra skips its timing check
     * and onPanelVisibilityChanged posts no refresh. It is cleared by resetLocaleChanged or by a
     * request time of -1.
     */
    private boolean mLocaleChanged;
    private float mFontScale;
    private ListView mListView;
    protected LinearLayout mRootView;
    /**
     * Holds a panel display name, either from a panel name resource or from the first tools-list
     * entry, not an index.
     */
    private String mPreviousPanel;
    private ToolsMenuDialog mToolsMenuDialog;
    /**
     * True in night mode. It picks the panel background, and onDestroy compares it with the
     * current mode to decide which index goes into ConstantsHolder.counter.
     */
    private boolean mCurrentUIMode;
    private Locale mPrevLocale;
    private ArrayAdapter<String> mToolsListAdapter;
    private List<String> mToolsList;
    /**
     * Copy of the any_screen_running setting; the value 1 turns on the index-4 restrictions.
     */
    private int mOneHandedMode;
    /**
     * -1 before the first resume, 0 once onResume or onPostResume runs, and 1 after onPause.
     * Panels receive it unchanged through onPanelVisibilityChanged.
     */
    private int mVisibility;
    /**
     * Index of the panel that the last switch hid; cleaupOldPanelData calls onCreate on it.
     */
    private int mOldQTPanel;
    /**
     * Last flip-font value seen; onConfigurationChanged only acts on a positive value that differs
     * from it.
     */
    private int mFlipFont;
    private ContentObserver mOnHandedSettingObserver;
    private ContentObserver mNavigationGestureSettingObserver;
    protected boolean mIsNavigationGestureEnabled;
    private int mMoreBtnTouchExpandArea;
    /**
     * Cache of panels keyed by index 0–4, filled by createMissingPanelView and emptied by
     * onDestroy. Loops that use size() and valueAt() visit only the panels created so far.
     */
    private final SparseArray<ToolsPanelBase> mTelvaTraPanelList;
    /**
     * Bound to the looper of the constructing thread. Calling removeCallbacksAndMessages(null) on
     * it cancels every pending refresh and RunnableTask post at once.
     */
    private final Handler mHandler;
    private final Runnable mRefreshForDelayCheck;
    private LinearLayout mToolsMenuParentView;
    /**
     * Foldable-with-tablet-layout state at construction; onDestroy compares it with the state at
     * that time.
     */
    private boolean mCurrentFoldDeviceState;
    private final Transition mFadeTransition;
    private final SystemDialogsReceiver mSystemDialogReceiver;
    /**
     * Index (0–4) of the panel being shown. It starts from ConstantsHolder.counter, which
     * onDestroy writes.
     */
    private int mActivePanel;

    public QuickToolsPanelView(Context context, Context cocktailContext) {
        super(context, cocktailContext);
        mOneHandedMode = 0;
        mVisibility = -1;
        mFlipFont = 0;
        mActivePanel = ConstantsHolder.counter;
        mCurrentActiveArea = 0;
        mHandler = new Handler();
        mTelvaTraPanelList = new SparseArray<>(5);
        mFadeTransition = new Fade();
        mRootView = null;
        mPanelView = null;
        mIsNavigationGestureEnabled = false;
        // Created before init, because initView and the delay checks may post it.
        mRefreshForDelayCheck = new DispatchRunnable(15, this);
        mCocktailContext = cocktailContext;
        // init calls initView while mBootCompleted is still false, so a new instance always starts
        // on the loading layout.
        init(context);
        // Created after init but before onCreate registers it, so
        // registerCloseSystemDialogReceiver always finds it set.
        mSystemDialogReceiver = new SystemDialogsReceiver(this);
    }

    // Static entry points used by the panel's helper classes.
    public static void runRestoreCompassVisibility(ToolsPanelBase panel) {
        restoreCompassVisibility(panel);
    }

    public static void handleToolsButtonClick(QuickToolsPanelView view, View v) {
        view.onToolsMenuButtonClick(v);
    }

    public static int getActivePanel(QuickToolsPanelView view) {
        return view.mActivePanel;
    }

    public static Context getContext(QuickToolsPanelView view) {
        return view.mContext;
    }

    public static int getCurrentActiveArea(QuickToolsPanelView view) {
        return view.mCurrentActiveArea;
    }

    public static String getCurrentPanel(QuickToolsPanelView view) {
        return view.mCurrentPanel;
    }

    public static int getOneHandedMode(QuickToolsPanelView view) {
        return view.mOneHandedMode;
    }

    public static String getPreviousPanel(QuickToolsPanelView view) {
        return view.mPreviousPanel;
    }

    public static List<String> getToolsList(QuickToolsPanelView view) {
        return view.mToolsList;
    }

    public static ToolsMenuDialog getToolsMenuDialog(QuickToolsPanelView view) {
        return view.mToolsMenuDialog;
    }

    public static void setCurrentActiveArea(QuickToolsPanelView view, int currentActiveArea) {
        view.mCurrentActiveArea = currentActiveArea;
    }

    public static void setCurrentPanel(QuickToolsPanelView view, String currentPanel) {
        view.mCurrentPanel = currentPanel;
    }

    public static void resetLocaleChanged(QuickToolsPanelView view) {
        view.mLocaleChanged = false;
    }

    public static void setOneHandedMode(QuickToolsPanelView view, int oneHandedMode) {
        view.mOneHandedMode = oneHandedMode;
    }

    public static void setPreviousPanel(QuickToolsPanelView view, String previousPanel) {
        view.mPreviousPanel = previousPanel;
    }

    public static void callCleanupOldPanelData(QuickToolsPanelView view) {
        view.cleaupOldPanelData();
    }

    public static void callDisableFeatureForOneHandedMode(QuickToolsPanelView view) {
        view.disableFeatureForOneHandedMode();
    }

    public static void callInitToolsItemCheckBoxView(int pos, CheckBox itemCheckBox, QuickToolsPanelView view) {
        view.initToolsItemCheckBoxView(pos, itemCheckBox);
    }

    public static void callInitToolsItemCheckBoxViewClickListener(int pos, CheckBox itemCheckBox, QuickToolsPanelView view) {
        view.initToolsItemCheckBoxViewClickListener(pos, itemCheckBox);
    }

    public static void callNotifyActiveAreaChanged(QuickToolsPanelView view, int activeArea) {
        view.notifyActiveAreaChanged(activeArea);
    }

    /**
     * Takes the position before the check box, while resetToolsMenuItem takes them in the opposite
     * order.
     */
    public static void callResetToolsMenuItem(int pos, CheckBox itemCheckBox, QuickToolsPanelView view) {
        view.resetToolsMenuItem(itemCheckBox, pos);
    }

    public static void callSetToolsItemRippleEffect(int pos, CheckBox itemCheckBox, QuickToolsPanelView view) {
        view.setToolsItemRippleEffect(pos, itemCheckBox);
    }

    /**
     * Same argument swap as callResetToolsMenuItem.
     */
    public static void callSetToolsMenuItemLayout(int pos, CheckBox itemCheckBox, QuickToolsPanelView view) {
        view.setToolsMenuItemLayout(itemCheckBox, pos);
    }

    public static void callSwitchQTPanel(QuickToolsPanelView view, int panelIndex) {
        view.switchQTPanel(panelIndex);
    }

    /**
     * Handles a panel chosen in the help view. Before boot it only records the start index; after
     * boot it switches, unless the index is already active or is refused in one-handed mode.
     */
    private void actOnPanelChangeFromHelpView(Bundle data) {
        if (!data.containsKey("selected_panel_from_help_view")) {
            return;
        }
        // Before boot there is no tools list or panel area yet: the panel asked for is the one
        // the tools open with.
        if (!mBootCompleted) {
            mActivePanel = data.getInt("selected_panel_from_help_view", 0);
            return;
        }
        // A retail reset makes the first tools-list entry the previous panel name.
        if (data.getBoolean("retail_reset", false)) {
            mPreviousPanel = mToolsList.get(0);
        }
        int panelIndex = data.getInt("selected_panel_from_help_view", 0);
        // Choosing the active index again changes nothing and leaves pending posts alone.
        if (panelIndex == mActivePanel) {
            return;
        }
        // In one-handed mode, while the panel is shown, index 4 is refused with a short toast
        // instead of a switch.
        if (mOneHandedMode == 1 && mVisibility == 0 && panelIndex == 4) {
            String unavailableFlash;
            String string;
            unavailableFlash = mContext.getString(R.string.flash);
            string = mContext.getString(R.string.quick_tools_is_not_available_in_this_mode, unavailableFlash);
            Toast.makeText(mCocktailContext,  string, Toast.LENGTH_SHORT).show();
            return;
        }
        switchQTPanel(panelIndex);
        // Cancels pending refresh posts only after a switch has actually run.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Passes the bundle to onRestoreState of the target panel, creating that panel if needed.
     * which_panel_to_update defaults to the active index. An index outside 0–4 creates nothing and
     * is skipped.
     */
    private void actOnPanelUpdate(Bundle data) {
        ToolsPanelBase panelBase;
        int panelToUpdate = data.getInt("which_panel_to_update", mActivePanel);
        panelBase = mTelvaTraPanelList.get(panelToUpdate);
        if (panelBase == null) {
            panelBase = createMissingPanelView(panelToUpdate);
        }
        if (panelBase != null) {
            panelBase.onRestoreState(data);
        }
        if (!data.containsKey("all_panels_to_update")) {
            return;
        }
        // With all_panels_to_update set to true, indices 0–4 are all restored, which creates all
        // five panels. The target panel then receives the bundle a second time.
        if (!data.getBoolean("all_panels_to_update")) {
            return;
        }

        for(int i = 0; i < 5; i++) {
            panelBase = mTelvaTraPanelList.get(i);
            if (panelBase == null) {
                panelBase = createMissingPanelView(i);
            }
            if (panelBase != null) {
                panelBase.onRestoreState(data);
            }
        }
    }

    /**
     * Decides when the real panel may replace the loading view. Example: a change stamped 10 000
     * ms and read at 10 300 gives a delay of 300, so a panel not yet booted sets mBootCompleted
     * and calls initView. Read at 10 700, the delay is 700: pending posts are cleared and, if the
     * panel is shown, a refresh is queued for 1 s later.
     */
    private void actOnPanelUpdateExtra(Bundle data) {
        if (!data.containsKey("selected_panel")) {
            return;
        }
        long changeRequestTime = data.getLong("panel_change_time", 0);
        android.util.Log.i(TAG,"setData changeRequestTime "+changeRequestTime);
        // 0 means the bundle carries no timestamp, so no check is made.
        if (changeRequestTime == 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // -1 is a request to recheck: locale tracking restarts and a booted panel falls back to
        // the loading view. Because now minus -1 is always above 500, this path always ends in the
        // delayed branch.
        if (changeRequestTime == -1) {
            android.util.Log.i(TAG , "REQUEST_BROADCAST_DELAY_CHECK was requested from Provider");
            mPrevLocale = Locale.getDefault();
            mLocaleChanged = false;
            if (mBootCompleted) {
                mBootCompleted = false;
                initView();
            }
        }
        // While a locale change is pending, timing is not used and any refresh already queued by
        // checkLocaleChanged is left in place.
        if (mLocaleChanged) {
            return;
        }
        long delay = currentTime - changeRequestTime;
        android.util.Log.i(TAG,"Broadcast was sent at: " + changeRequestTime + " delay is: " + delay);
        if (delay > 500) {
            android.util.Log.e(TAG,"There are delays in processing Broadcast request probably due to device reboot or locale changed");
            mHandler.removeCallbacksAndMessages(null);
            if (mVisibility == 0) {
                mHandler.postDelayed(mRefreshForDelayCheck, 1000);
            }
        } else {
            android.util.Log.e(TAG,"NO DELAYS ");
            // Only the first prompt broadcast rebuilds the view; later ones leave a booted panel
            // as it is.
            if (mBootCompleted == false) {
            mBootCompleted = true;
            initView();
            }
        }
    }

    /**
     * Compares the default locale with the one seen last. On a change it broadcasts a help-message
     * request for the active panel and returns to the loading view. It then replaces all pending
     * posts with one refresh 10 s later and returns true. The new locale is stored last, so a
     * later call with the same locale returns false and has no side effects.
     */
    private boolean checkLocaleChanged() {
        Locale curLocale = Locale.getDefault();
        if (curLocale.equals(mPrevLocale)) {
            return false;
        }
        android.util.Log.i(TAG,"checkLocaleChanged Locale changed request Preparing... dummy panel untill no broadcast delays exist");
        // Explicit intent to TelvaTraCocktailProvider. The flags deliver it at foreground priority
        // and also to stopped packages.
        Intent localeIntent = new Intent("com.sec.android.app.telvatra.ACTION_REQUEST_HELP_MESSAGE");
        localeIntent.setClass(mContext, TelvaTraCocktailProvider.class);
        localeIntent.setFlags(Intent.FLAG_RECEIVER_FOREGROUND | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        localeIntent.putExtra("locale_change_help_msg", true);
        // onReceiveContentInfo ignores any incoming bundle where this key is true.
        localeIntent.putExtra("help_layout_should_update_panel", true);
        localeIntent.putExtra("which_panel_to_update", mActivePanel);
        mContext.sendBroadcast(localeIntent);
        mLocaleChanged = true;
        mBootCompleted = false;
        initView();
        mHandler.removeCallbacksAndMessages(null);
        android.util.Log.i(TAG,"checkLocaleChanged Locale was changed so update panel after 10 sec delay to check if there are no delays");
        mHandler.postDelayed(mRefreshForDelayCheck, 10000);
        mPrevLocale = curLocale;
        return true;
    }

    /**
     * Calls onCreate on the panel hidden by the last switch. mOldQTPanel starts at 0, so before
     * any switch this targets panel 0 if it is cached.
     */
    private void cleaupOldPanelData() {
        ToolsPanelBase panelBase = mTelvaTraPanelList.get(mOldQTPanel);
        if (panelBase != null) {
            panelBase.onCreate();
        }
    }

    /**
     * Indices 0–4 create compass, counter, torch, spirit level and ruler, and cache each one in
     * mTelvaTraPanelList so later lookups reuse it. Any other index logs, caches nothing and
     * returns null.
     */
    private ToolsPanelBase createMissingPanelView(int panelIdx) {
        ToolsPanelBase panelBase = null;


        switch (panelIdx) {
            case 0:
                panelBase = new CompassView(mContext, mCocktailContext);
                mTelvaTraPanelList.put(panelIdx, panelBase);
                return panelBase;
            case 1:
                panelBase = new CounterView(mContext, mCocktailContext);
                mTelvaTraPanelList.put(panelIdx, panelBase);
                return panelBase;
            case 2:
                panelBase = new TorchView(mContext, mCocktailContext);
                mTelvaTraPanelList.put(panelIdx, panelBase);
                return panelBase;
            case 3:
                SpiritLevelPanel spiritLevelPanel = new SpiritLevelPanel(mContext, mCocktailContext);
                // The spirit level gets its state holder and controller as fields set directly
                // after construction, before it is cached.
                spiritLevelPanel.panelState = new StateHolder(spiritLevelPanel);
                spiritLevelPanel.controller = new QuickToolsController(mContext);
                spiritLevelPanel.initialized = false;
                mTelvaTraPanelList.put(panelIdx, spiritLevelPanel);
                panelBase = spiritLevelPanel;
                return panelBase;
            case 4:
                Context context = mContext;
                RulerView rulerView = new RulerView(context, mCocktailContext);
                panelBase = rulerView;
                // The ruler's image assets, marker task, scale and last x/y/z values are set to
                // their starting values here, before anything uses the view.
                rulerView.cmRulerImage = null;
                rulerView.inchRulerImage = null;
                rulerView.addMarkerAsset = null;
                rulerView.removeMarkerAsset = null;
                rulerView.removeAllMarkerAsset = null;
                rulerView.markerTask = null;
                rulerView.displayScale = -1;
                rulerView.rulerShow = 1;
                rulerView.topLayout = null;
                rulerView.isJudgeLogicStart = false;
                rulerView.oldtop = 0.0f;
                rulerView.prevYValue = 0.0f;
                rulerView.prevZValue = 0.0f;
                rulerView.prevXValue = 0.0f;
                rulerView.unitClickListener = new RulerClickListener(rulerView, 0);
                rulerView.calibrateClickListener = new RulerClickListener(rulerView, 1);
                // One AnimationCallbacks instance listens to both the fade-in and the fade-out.
                AnimationCallbacks animationCallbacks = new AnimationCallbacks(1, panelBase);
                rulerView.mContext = context;
                android.util.Log.d("Tools.RulerView", "RulerView()");
                Animation animIn = AnimationUtils.loadAnimation(context,
                        android.R.anim.fade_in);
                rulerView.unit2In = animIn;
                Animation animOut = AnimationUtils.loadAnimation(context,
                        android.R.anim.fade_out);
                rulerView.unit2Cm = animOut;
                // Both platform fades are shortened to 100 ms.
                animIn.setDuration(100);
                animOut.setDuration(100);
                animIn.setAnimationListener(animationCallbacks);
                animOut.setAnimationListener(animationCallbacks);
                rulerView.topLayout = new RelativeLayout(context);
                mTelvaTraPanelList.put(panelIdx, panelBase);
                return panelBase;
            default:
                Log.i(TAG, "updateActivePanel Error no such panel " + "mActivePanel: " + mActivePanel);
                break;

        }

        return panelBase;
    }

    /**
     * Moves away from index 4 when one-handed mode (value 1) is on and the panel is shown. It
     * shows a long toast, then switches to panel 0, or to 1 when there is no compass sensor.
     */
    private void disableFeatureForOneHandedMode() {
        // Before boot there is no tools list; initView runs this again once the tools are in.
        if (!mBootCompleted) {
            return;
        }
        if (mOneHandedMode != 1) {
            return;
        }
        if (mVisibility != 0) {
            return;
        }
        if (mActivePanel != 4) {
            return;
        }
        String unavailableFlash = mContext.getString(R.string.flash);
        String string = mContext.getString(R.string.quick_tools_is_not_available_in_this_mode, unavailableFlash);
        Toast.makeText(mCocktailContext,  string,  Toast.LENGTH_LONG).show();

        // The fallback index is kept in ConstantsHolder.counter and then passed to switchQTPanel
        // from there.
        ConstantsHolder.counter = 0;
        boolean hasHapticMotor = FeatureUtils.hasHapticMotor;
        if (!mContext.getPackageManager().hasSystemFeature("android.hardware.sensor.compass")){
            ConstantsHolder.counter = 1;
        }
        // Resets the previous-panel name to the first list entry and refreshes the adapter so the
        // menu rows are redrawn.
        mPreviousPanel = mToolsList.get(0);
        mToolsListAdapter.notifyDataSetChanged();
        switchQTPanel(ConstantsHolder.counter);
    }

    private int getPanelBgResource() {
        int resourceId = R.drawable.panel_bg;
        // Night mode uses the rounded background; otherwise the plain panel background is used.
        if (mCurrentUIMode) {
            return  R.drawable.round_corner_panel_bg;
        }
        return resourceId;
    }

    private void init(Context context) {
        Log.i(TAG, "TelvaTraPanelView");
        mContext = context;
        mRootView = new LinearLayout(mContext);
        // Read before initView because initView picks the left or right layout from this value.
        mCurrentActiveArea = Settings.System.getInt(mContext.getContentResolver(), "active_edge_area", 1);
        mCurrentUIMode = (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        // Captured only here; onDestroy compares it with the fold state at destroy time.
        mCurrentFoldDeviceState = FeatureUtils.isFoldable() && FeatureUtils.hasTabletLayout(mContext);
        mFontScale = mContext.getResources().getConfiguration().fontScale;
        // Still before boot, so this shows only the loading layout.
        initView();
        mFlipFont = ToolsUtils.getFlipFont(context.getResources().getConfiguration());
        registerActiveAreaSetting();
        registerOneHandedSetting();
        registerNavigationGestureSetting();
        mPrevLocale = Locale.getDefault();
        mIsNavigationGestureEnabled = ToolsUtils.hasHiddenGestureNavBar(mContext);
        // The listener is added once, while switchQTPanel reuses the same mFadeTransition for
        // every switch.
        mFadeTransition.addListener(new PanelTransitionListener(this));
    }

    /**
     * Sets the height and padding of one menu row. The first and last rows are taller, so the list
     * has extra room at both ends.
     */
    private void initToolsItemCheckBoxView(int pos, CheckBox itemCheckBox) {

        int height = (int) mContext.getResources().getDimension(R.dimen.tools_menu_item_min_height);
        int checkBoxTop = (int) mContext.getResources().getDimension(R.dimen.tools_menu_item_checkbox_top);
        // Each padding is its dimension scaled by height over the minimum height. Because height
        // is the truncated minimum height, the result is the dimension itself or slightly less.
        // Example: a minimum height of 48.5 px gives height 48, and a 12 px top padding becomes
        // (int)(48 × 12 / 48.5) = 11.
        int topPadding = (int) (height * (mContext.getResources().getDimension(R.dimen.tools_menu_item_padding_top) / mContext.getResources().getDimension(R.dimen.tools_menu_item_min_height)));
        int leftPadding = (int) (height * (mContext.getResources().getDimension(R.dimen.tools_menu_item_padding_left) / mContext.getResources().getDimension(R.dimen.tools_menu_item_min_height)));
        int rightPadding = (int) (checkBoxTop * (mContext.getResources().getDimension(R.dimen.tools_menu_item_padding_right) / mContext.getResources().getDimension(R.dimen.tools_menu_item_checkbox_top)));
        // The first row puts the extra leftPadding on top and the last row puts it at the bottom.
        // A one-item list matches only the first-row case.
        if (pos == 0) {
            itemCheckBox.setHeight(height + leftPadding);
            itemCheckBox.setPadding(rightPadding, leftPadding + topPadding, rightPadding, topPadding);
        } else if (pos == mToolsList.size() - 1) {
            itemCheckBox.setHeight(height + leftPadding);
            itemCheckBox.setPadding(rightPadding, topPadding, rightPadding, topPadding + leftPadding);
        } else {
            itemCheckBox.setHeight(height);
            itemCheckBox.setPadding(rightPadding, topPadding, rightPadding, topPadding);
        }
        itemCheckBox.setMaxLines(1);
        setAccessibilityDelegateForCheckBox(itemCheckBox);
    }

    private void initToolsItemCheckBoxViewClickListener(int pos, CheckBox itemCheckBox) {
        // Each row gets its own listener carrying its position and check box.
        itemCheckBox.setOnClickListener(new PanelItemClickListener(pos, itemCheckBox, this));
    }

    public static void restoreCompassVisibility(ToolsPanelBase panel) {
        android.util.Log.i(TAG, "run() Restore Compass visibility to enable sensor updates");
        panel.onPanelVisibilityChanged(0);
    }

    private void onToolsMenuButtonClick(View v) {
        updateToolsMenu();
    }

    /**
     * Rebuilds the whole view using the current mCurrentActiveArea, so that value must already be
     * updated when this runs.
     */
    private void notifyActiveAreaChanged(int activeArea) {
        android.util.Log.i(TAG,"notifyActiveAreaChanged "+activeArea);
        initView();
    }

    /**
     * Called after mVisibility changes, from onPause and onPostResume, and forwards the new state
     * to the active panel.
     */
    private void onPanelVisibilityChanged() {
        ToolsPanelBase activePanel;
        android.util.Log.i(TAG,"onPanelVisibilityChanged "+"mVisibility"+mVisibility+" mBootCompleted: "+mBootCompleted+" mLocaleChanged: "+mLocaleChanged);
        activePanel = mTelvaTraPanelList.get(mActivePanel);
        // The locale check runs on every visibility change, shown or hidden; a change here
        // rebuilds to the loading view.
        boolean localeChange = checkLocaleChanged();
        // A booted panel receives the new visibility only when the locale is unchanged, and
        // pending posts are then dropped.
        if (mBootCompleted && activePanel != null) {
            if ((!localeChange)) {
                activePanel.onPanelVisibilityChanged(mVisibility);
                mHandler.removeCallbacksAndMessages(null);
            }
        } else if (!mLocaleChanged && mVisibility == 0) {
            mHandler.removeCallbacksAndMessages(null);
            android.util.Log.i(TAG,"onPanelVisibilityChanged BOOT did not completed so update panel to check is there are no delays and boot is completed");
            mHandler.post(mRefreshForDelayCheck);
        }

        if (mToolsMenuParentView != null) {
            mMoreBtnTouchExpandArea = (int) mContext.getResources().getDimension(R.dimen.more_btn_touch_area);
            // Attaches the touch delegate again on the button layout's parent, sized by
            // more_btn_touch_area.
            ToolsUtils.attachTouchDelegate((View) mToolsMenuParentView.getParent(), mToolsMenuParentView, null, mMoreBtnTouchExpandArea);
        }

    }

    private void registerActiveAreaSetting() {
        mActiveEdgeAreaSettingObserver = new PanelSettingObserver(this, new Handler(Looper.getMainLooper()), 1);
        // With notifyForDescendants false, only this exact setting URI notifies the observer, on
        // the main looper.
        mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor("active_edge_area"), false, mActiveEdgeAreaSettingObserver);
    }

    private void registerNavigationGestureSetting() {
        mNavigationGestureSettingObserver = new PanelSettingObserver(this, new Handler(Looper.getMainLooper()), 0);
        mContext.getContentResolver().registerContentObserver(Settings.Global.getUriFor("navigation_bar_gesture_while_hidden"), false, mNavigationGestureSettingObserver);
    }

    private void registerOneHandedSetting() {
        mOnHandedSettingObserver = new PanelSettingObserver(this, new Handler(Looper.getMainLooper()), 2);
        mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor("any_screen_running"), false, mOnHandedSettingObserver);
    }

    /**
     * Applies unchecked styling: no end drawable, the unchecked colour, weight 400, and the list
     * row marked unchecked. A null check box is ignored.
     */
    private void resetToolsMenuItem(CheckBox itemCheckBox, int pos) {
        if (itemCheckBox == null) {
            return;
        }
        itemCheckBox.setCompoundDrawables(null, null, null, null);
        itemCheckBox.setTextColor(mContext.getColor(R.color.tools_menu_item_font_unchecked));
        boolean supportsSPenHover = ToolsUtils.supportsSPenHover;
        itemCheckBox.setTypeface(Typeface.create(Typeface.create("sec", Typeface.NORMAL), 400, false));
        mListView.setItemChecked(pos, false);
    }

    private void setAccessibilityDelegateForCheckBox(CheckBox checkBox) {
        checkBox.setAccessibilityDelegate(new AccessibilityClassNameDelegate());
    }

    private void setMenuListAdapter() {
        // Must run after mToolsList is filled, since the adapter is built from it.
        mToolsListAdapter = new PanelItemAdapter(this, mContext, mToolsList);
    }

    /**
     * The first row gets the top background, the last row the bottom one, and all others the
     * square one. The content description is then set to the row text.
     */
    private void setToolsItemRippleEffect(int pos, CheckBox itemCheckBox) {
        if (itemCheckBox == null) {
            return;
        }
        if (pos == 0) {
            itemCheckBox.setBackground(mContext.getDrawable(R.drawable.tools_menu_item_background_round_top));
        } else {
            if (pos == mToolsList.size() - 1) {
                itemCheckBox.setBackground(mContext.getDrawable(R.drawable.tools_menu_item_background_round_bottom));
            } else {
                itemCheckBox.setBackground(mContext.getDrawable(R.drawable.tools_menu_item_background_square));
            }
        }
        itemCheckBox.setContentDescription(itemCheckBox.getText());
    }

    /**
     * Checked counterpart of resetToolsMenuItem: end drawable, checked colour, weight 600, and the
     * list row marked checked.
     */
    private void setToolsMenuItemLayout(CheckBox itemCheckBox, int pos) {
        if (itemCheckBox == null) {
            return;
        }
        itemCheckBox.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mContext.getDrawable(R.drawable.tools_menu_item_checked), null);
        itemCheckBox.setTextColor(mContext.getColor(R.color.tools_menu_item_font_checked));
        boolean supportsSPenHover = ToolsUtils.supportsSPenHover;
        itemCheckBox.setTypeface(Typeface.create(Typeface.create("sec", Typeface.NORMAL), 600, false));
        mListView.setItemChecked(pos, true);
    }

    private void switchQTPanel(int panelIndex) {
        ToolsPanelBase newPanelHandle;
        boolean hasHapticMotor = FeatureUtils.hasHapticMotor;
        // Without a compass sensor, index 0 is redirected to 1 before anything else happens.
        if (!mContext.getPackageManager().hasSystemFeature("android.hardware.sensor.compass")){
            if (panelIndex == 0) {
                panelIndex =  1;
            }
        }

        // The outgoing panel is hidden and remembered only when it differs from the target and
        // lies in 0–4. Switching to the index already active hides nothing.
        if (mActivePanel != panelIndex && mActivePanel >= 0 && mActivePanel < 5) {
            newPanelHandle = mTelvaTraPanelList.get(mActivePanel);
            if (newPanelHandle != null) {
                newPanelHandle.onPanelVisibilityChanged(1);
                mOldQTPanel = mActivePanel;
            }
        }

        newPanelHandle = mTelvaTraPanelList.get(panelIndex);
        if (newPanelHandle == null) {
            newPanelHandle = createMissingPanelView(panelIndex);
            // An index outside 0–4 stops here, leaving mActivePanel unchanged and sending no
            // broadcast.
            if (newPanelHandle == null) {
                return;
            }
        }
        android.util.Log.i(TAG,"switchQTPanel "+"panel : "+panelIndex);

        // The panel receives the edge side before its layout is attached.
        newPanelHandle.onPanelStateChanged(mCurrentActiveArea);
        mActivePanel = panelIndex;

        Animation tabSwitchAnimIn = AnimationUtils.loadAnimation(mContext, R.anim.tab_switch_in);

        if (mRootView != null) {
            View layout = mRootView.findViewById(R.id.panel_view);
            layout.startAnimation(tabSwitchAnimIn);
        }

        // The fade's end runs cleaupOldPanelData on the outgoing panel (only on a laid-out panel
        // view, so not while initView builds it).
        TransitionManager.beginDelayedTransition(mPanelView, mFadeTransition);
        newPanelHandle.attachLayout(mPanelView);
        // The new panel is told it is visible only while the panel is shown.
        if (this.mVisibility == 0) {
            newPanelHandle.onPanelVisibilityChanged(mVisibility);
        }

        // Sends the new index and a timestamp to the provider. actOnPanelUpdateExtra reads the
        // same selected_panel and panel_change_time keys from incoming data.
        Intent panelChange = new Intent("com.sec.android.app.telvatra.PANEL_CHANGE");
        panelChange.setClass(mContext, TelvaTraCocktailProvider.class);
        panelChange.setFlags(Intent.FLAG_RECEIVER_FOREGROUND | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        panelChange.putExtra("selected_panel", mActivePanel);
        panelChange.putExtra("panel_change_time", System.currentTimeMillis());
        mContext.sendBroadcast(panelChange);

    }

    private void unregisterActiveAreaSetting() {
        if (mActiveEdgeAreaSettingObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mActiveEdgeAreaSettingObserver);
        }
    }

    private void unregisterNavigationGestureSetting() {
        mContext.getContentResolver().unregisterContentObserver(mNavigationGestureSettingObserver);
    }

    private void unregisterOneHandedSetting() {
        mContext.getContentResolver().unregisterContentObserver(mOnHandedSettingObserver);
    }

    /**
     * mToolsMenuDialog exists only after a booted initView has run.
     */
    private void updateToolsMenu() {
        if (!mToolsMenuDialog.isShowing()) {
            mToolsMenuDialog.show();
        }

    }

    /**
     * Adds one display name for each of the five values, leaving out value 1 when there is no
     * compass sensor and value 3 when there is no camera flash. It only appends, so mToolsList
     * must be new, as initView creates it.
     */
    private void updateToolsMenuItemList() {
        Context context;
        for (int i : X_2.e(5)) {
            if (i == 1) {
                context = mContext;
                boolean compassprocedure = FeatureUtils.hasHapticMotor;
                if (!context.getPackageManager()
                        .hasSystemFeature("android.hardware.sensor.compass")){
                    continue;
                }
            }
            if (i == 3) {
                context = mContext;
                boolean flashprocedure = FeatureUtils.hasHapticMotor;
                if (!context.getPackageManager()
                        .hasSystemFeature("android.hardware.camera.flash")){
                    continue;
                }
            }
            mToolsList.add(mContext.getString(TypeNames.getPanelNameRes(i)));
        }

    }

    public View getView() {
        Log.i(TAG, "getView");
        // The same root is returned for the life of the instance; initView replaces only its
        // children.
        return mRootView;
    }


    public void initView() {
        Log.i(TAG, "InitView" + " mCurrentActiveArea: " + mCurrentActiveArea);
        // The root object is kept; only its children are removed before the new layout is inflated
        // into it.
        mRootView.removeAllViewsInLayout();
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        int quickToolsView = mCurrentActiveArea == 0 ? R.layout.quick_tools_panel_cocktail_left
                : R.layout.quick_tools_panel_cocktail_right;
        if (mBootCompleted) {
            mInflater.inflate(quickToolsView, mRootView);
            // Cached panels survive the rebuild and are asked to rebuild their own views.
            for (int i = 0; i < mTelvaTraPanelList.size(); i++) {
                ToolsPanelBase panelBase = mTelvaTraPanelList.valueAt(i);
                panelBase.requestReInitView();
            }
            mRootView.findViewById(R.id.panel_bg).setBackgroundResource(getPanelBgResource());
            mPanelView = mRootView.findViewById(R.id.panel_view);
            mPanelView.setOnTouchListener(this);
            Log.i(TAG, "InitView" + " mPanelView " + mPanelView);
            // A fresh list on each rebuild keeps updateToolsMenuItemList from adding duplicate
            // names.
            mToolsList = new ArrayList<>();

            updateToolsMenuItemList();
            mToolsMenuDialog = new ToolsMenuDialog(mContext, mRootView);
            mToolsMenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ImageButton toolsMenuButton = mRootView.findViewById(R.id.tools_menu_button);
            mToolsMenuParentView = mRootView.findViewById(R.id.tools_menu_button_layout);
            mMoreBtnTouchExpandArea = (int) mContext.getResources().getDimension(R.dimen.more_btn_touch_area);
            View parentView= mToolsMenuParentView;
            if (parentView != null) {
                ToolsUtils.attachTouchDelegate((View) parentView.getParent(), mToolsMenuParentView, null, mMoreBtnTouchExpandArea);
            }
            setMenuListAdapter();
            // The list view lives in the dialog's content view, not in the root layout.
            mListView = mToolsMenuDialog.contentView.findViewById(R.id.tools_menu_listview);
            mListView.setAdapter(mToolsListAdapter);
            toolsMenuButton.setOnClickListener(new ClickDispatcher(2, this));
            boolean hasHapticMotor = FeatureUtils.hasHapticMotor;
            if (!mContext.getPackageManager().hasSystemFeature("android.hardware.sensor.compass")){
                if (mActivePanel == 0) {
                    mActivePanel = 1;
                }
            }
            // mPreviousPanel becomes the display name for the active index.
            mPreviousPanel = mContext.getString(TypeNames.getPanelNameRes(X_2.e(5)[mActivePanel]));
            // Since mActivePanel equals the target, no outgoing panel is hidden; the panel
            // attaches to the newly inflated mPanelView.
            switchQTPanel(mActivePanel);
            // The one-handed check runs here because the tools list and adapter it uses now exist.
            disableFeatureForOneHandedMode();
        } else {
            // Before boot, only the loading layout is shown and mPanelView keeps its previous
            // value.
            mInflater.inflate(R.layout.quick_tools_panel_cocktail_loading, mRootView);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, Bundle cocktailBarOptions) {
        super.onConfigurationChanged(newConfig, cocktailBarOptions);
        Log.i(TAG, "onConfigurationChanged");
        // An open menu is dismissed because its rows were laid out for the old configuration.
        if (mToolsMenuDialog != null && mToolsMenuDialog.isShowing()) {
            mToolsMenuDialog.dismiss();
        }
        for (int i = 0; i < mTelvaTraPanelList.size(); i++) {
            ToolsPanelBase panelBase = mTelvaTraPanelList.valueAt(i);
            panelBase.onConfigurationChanged(newConfig);
        }
        // A font scale change rebuilds the views in the same root view (the host holds it; the
        // setting observers stay registered once).
        if (mFontScale != newConfig.fontScale) {
            mFontScale = newConfig.fontScale;
            initView();
        }
        int flipFont =  ToolsUtils.getFlipFont(newConfig);
        // Only a positive flip-font value that differs from the stored one counts; each cached
        // panel then receives onShowPanel.
        if (flipFont > 0 && mFlipFont != flipFont) {
            for (int i = 0; i < mTelvaTraPanelList.size(); i++) {
                ToolsPanelBase panelBase = mTelvaTraPanelList.valueAt(i);
                panelBase.onShowPanel();
            }
            mFlipFont = flipFont;
        }
    }

    public void onCreate() {
        Log.i(TAG, "onCreate");
        // The receiver registered here is removed in onDestroy.
        registerCloseSystemDialogReceiver();
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        boolean mPreviousFoldDeviceState = FeatureUtils.isFoldable() && FeatureUtils.hasTabletLayout(mContext);
        boolean mPreviousUIMode = (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        // When night mode or the fold layout differs from construction time, the active index is
        // kept for the next instance; otherwise the next one starts at 0.
        if (mCurrentUIMode != mPreviousUIMode || mCurrentFoldDeviceState != mPreviousFoldDeviceState) {
            ConstantsHolder.counter = mActivePanel;
        } else {
            ConstantsHolder.counter = 0;
        }
        for (int i = 0; i < mTelvaTraPanelList.size(); i++) {
            ToolsPanelBase panelBase = mTelvaTraPanelList.valueAt(i);
            panelBase.onClosePanel();
        }
        // The cache is cleared only after every panel has been closed.
        mTelvaTraPanelList.clear();
        unregisterActiveAreaSetting();
        unregisterOneHandedSetting();
        unregisterNavigationGestureSetting();
        unregisterCloseSystemDialogReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the menu and marks the panel hidden before the cached panels are notified.
        if (mToolsMenuDialog != null && mToolsMenuDialog.isShowing()) {
            mToolsMenuDialog.dismiss();
        }
        Log.i(TAG, "onPause");
        // Set before the loop and before onPanelVisibilityChanged, which both read it.
        mVisibility = 1;
        for (int i = 0; i < mTelvaTraPanelList.size(); i++) {
            ToolsPanelBase panelBase = mTelvaTraPanelList.valueAt(i);
            panelBase.onHideQuickToolsPanel();
        }
        onPanelVisibilityChanged();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        ToolsPanelBase panelBase;
        Log.i(TAG, "onPostResume");
        mVisibility = 0;
        panelBase = mTelvaTraPanelList.get(mActivePanel);
        // Only a compass panel is asked for an auto-calibration check on resume.
        if (panelBase instanceof CompassView) {
            CompassView compassView = (CompassView) panelBase;
            compassView.requestAutoCalibrationCheck();
        }
        onPanelVisibilityChanged();
        // The one-handed setting is read again on every resume, and the check runs right after.
        mOneHandedMode = Settings.System.getInt(mContext.getContentResolver(), "any_screen_running", 0);
        disableFeatureForOneHandedMode();
    }

    public void onReceiveContentInfo(Bundle data) {
        // A bundle flagged for a help-view refresh is logged and otherwise ignored.
        if (data.getBoolean("help_layout_should_update_panel", false)) {
            Log.i(TAG, "setData" + " Dummy refresh of Panel was requested for displaying HelpView," + " return ");
        } else {
            // Order matters: the panel switch happens first, then state is restored into the panel
            // now active, then the delay check may rebuild the view.
            actOnPanelChangeFromHelpView(data);
            actOnPanelUpdate(data);
            actOnPanelUpdateExtra(data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Only marks the panel visible; panels are notified later, in onPostResume.
        this.mVisibility = 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.i(TAG, "onTouch : " + this.mActivePanel + " event.getAction(): " + event.getAction());
        // Only panel 0 reacts. A press reports it hidden (1), and release or cancel posts a
        // RunnableTask 100 ms later. The method always returns false, so the event is never
        // consumed here.
        if (mActivePanel != 0) {
            return false;
        }
        ToolsPanelBase panelBase = (ToolsPanelBase) mTelvaTraPanelList.get(mActivePanel);
        if (panelBase == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                panelBase.onPanelVisibilityChanged(1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.postDelayed(new RunnableTask(9, panelBase), 100);
                break;
        }
        return false;
    }

    /**
     * Listens for the close-system-dialogs broadcast; registration is skipped if the receiver was
     * not created.
     */
    public void registerCloseSystemDialogReceiver() {
        Log.i(TAG, "registerCloseSystemDialogReceiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        if (mSystemDialogReceiver != null) {
            mContext.registerReceiver(mSystemDialogReceiver, intentFilter, 2);
        }
    }

    public void unregisterCloseSystemDialogReceiver() {
        Log.i(TAG, "unregisterCloseSystemDialogReceiver");
        // The null check matches registerCloseSystemDialogReceiver, so both are skipped together
        // when there is no receiver.
        if (mSystemDialogReceiver != null) {
            mContext.unregisterReceiver(mSystemDialogReceiver);
        }
    }

}
