/*
 * Shows a spirit level in a tools panel and keeps a QuickToolsController running only while the
 * panel is shown. The base attachLayout inflates the views through initView while initialized is
 * false, and this class then places rootView into the given panel layout. initView builds a
 * LevelRendererView that gets the toggle button and the pitch and roll text views.
 * onConfigurationChanged and requestReInitView clear initialized, so the next attachLayout
 * rebuilds every view. The visibility, close and hide callbacks start or stop the controller,
 * passing panelState when starting.
 */
package app.level;

import app.telvatra.StateHolder;
import app.telvatra.ToolsUtils;

import app.level2.LevelRendererView;

import app.panel.ToolsPanelBase;

import app.levelcontrol.QuickToolsController;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.app.telvatra.R;

public final class SpiritLevelPanel extends ToolsPanelBase {
    /**
     * Must be assigned before onClosePanel, onHideQuickToolsPanel or onPanelVisibilityChanged
     * runs, because those read it without a null check.
     */
    public QuickToolsController controller;
    public LevelRendererView levelView;
    public LinearLayout levelContainer;
    public StateHolder panelState;
    public Button toggleButton;
    public TextView pitchText;
    public ViewGroup rootView;
    public TextView rollText;

    public SpiritLevelPanel(Context context, Context themedContext) {
        super(context, themedContext);
    }

    @Override
    public final void attachLayout(final RelativeLayout panelLayout) {
        // Runs initView first when the panel is not yet initialized, so levelView and rootView
        // exist below.
        super.attachLayout(panelLayout);
        if (panelLayout == null) return;
        panelLayout.removeAllViews();
        // A value of -1 is MATCH_PARENT for both width and height.
        levelView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        panelLayout.removeAllViewsInLayout();
        // A view can have only one parent, and addView throws if rootView is still attached, so
        // the old parent is emptied first.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeAllViews();
        }
        if (rootView.getParent() == null) {
            // Fills the panel: rootView was inflated without a parent, so its layout size is lost.
            panelLayout.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The dimension is truncated to whole pixels and passed to attachTouchDelegate along
            // with the button's parent.
            int move_pixel = (int) context.getResources().getDimension(2131099700);
            View tc = toggleButton;
            if (tc != null) {
                ToolsUtils.attachTouchDelegate((View) tc.getParent(),
                        toggleButton, null, move_pixel);
            }
        }
    }

    @Override
    public final void initView() {
        Log.i("Tools.SpiritLevelView", "init: ");
        // Inflated with a null parent, so attachLayout later has to supply the layout size.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(2131492885, null);
        ViewGroup defaultLinear = rootView .findViewById(2131296446);
        levelContainer = (LinearLayout) defaultLinear.findViewById(2131296451);
        toggleButton = (Button) defaultLinear.findViewById(2131296449);
        ToolsUtils.updateLayoutSize(toggleButton, context);
        int textSize = context.getResources().getInteger(R.integer.level_button_text_size);
        ToolsUtils.scaleButtonText(toggleButton, textSize);
        // Must come after levelContainer is found, because updateLayoutParams returns early while
        // it is null.
        updateLayoutParams();
        pitchText = (TextView) defaultLinear.findViewById(2131296452);
        rollText = (TextView) defaultLinear.findViewById(2131296453);
        levelView = new LevelRendererView(context, toggleButton, pitchText, rollText);
        defaultLinear.addView(levelView);
        // Stops the base attachLayout from inflating a second time until a re-init clears the
        // flag.
        initialized = true;
    }

    @Override
    public final void onClosePanel() {
        Log.i("Tools.SpiritLevelView", "onClosePanel: ");
        QuickToolsController current = controller;
        if (current.isRunning) {
            current.stop();
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        Log.i("Tools.SpiritLevelView", "onConfigurationChanged: ");
        ToolsUtils.updateLayoutSize(toggleButton, context);
        int textSize = context.getResources().getInteger(R.integer.level_button_text_size);
        ToolsUtils.scaleButtonText(toggleButton, textSize);
        updateLayoutParams();
        QuickToolsController jt = controller;
        if (jt != null) {
            // An orientation of 1 is Configuration.ORIENTATION_PORTRAIT and maps to mode 0.
            // Landscape and undefined orientations map to mode 1.
            if (newConfig.orientation == 1) {
                jt.orientationMode = 0;
            } else {
                jt.orientationMode = 1;
            }
        }
        // Forces the next attachLayout to inflate the views again for the new configuration.
        initialized = false;
    }

    @Override
    public final void onHideQuickToolsPanel() {
        Log.i("Tools.SpiritLevelView", "onHideQuickToolsPanel: ");
        QuickToolsController current = controller;
        if (current.isRunning) {
            current.stop();
        }
    }

    @Override
    public final void onPanelVisibilityChanged(int visibility) {
        Log.i("Tools.SpiritLevelView", "onPanelVisibilityChanged: " + visibility);
        QuickToolsController current = controller;
        // A visibility of 0 starts a stopped controller and 1 stops a running one. Any other value
        // leaves the controller unchanged.
        if (visibility != 0) {
            if (visibility == 1 && current.isRunning) {
                current.stop();
            }
        } else if (!current.isRunning) {
            current.start(panelState);
        }
        // The touch delegate is attached again on every visibility change, not only when the
        // controller state changes.
        int move_pixel = (int) context.getResources().getDimension(2131099700);
        View tc = toggleButton;
        if (tc != null) {
            ToolsUtils.attachTouchDelegate((View) tc.getParent(),
                    toggleButton, null, move_pixel);
        }
    }

    @Override
    public final void onRestoreState(final Bundle savedInstanceState) {
    }

    @Override
    public final void requestReInitView() {
        // Sets the flag directly rather than calling super. The controller is restarted without
        // checking whether it is already running.
        initialized = false;
        Log.i("Tools.SpiritLevelView", "requestReInitView: ");
        QuickToolsController current = controller;
        if (current != null) {
            current.start(panelState);
        }
    }

    public final void updateLayoutParams() {
        if (levelContainer == null) {
            return;
        }
        Resources resources = context.getResources();
        // levelContainer's parent must be a FrameLayout, or this cast throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) levelContainer
                .getLayoutParams();
        int totalPanelHeight = ToolsUtils.getEdgePanelHeight(context, false);
        int spiritLevelTopMargin = ToolsUtils.getFractionPixels(context, 2131230732,
                totalPanelHeight) / 2;
        // An orientation of 2 is landscape, which uses its own fraction resource in place of the
        // portrait one.
        if (resources.getConfiguration().orientation == 2) {
            spiritLevelTopMargin = ToolsUtils.getFractionPixels(context, 2131230731,
                    totalPanelHeight) / 2;
        }
        // The fraction is halved with integer division and then doubled, so an odd pixel is lost.
        // For example, a panel height of 1000 and a fraction of 151 give 151/2 = 75, so the margin
        // is (int)(100 + 150) = 250.
        spiritLevelTopMargin = (int) (totalPanelHeight * 0.1F + spiritLevelTopMargin * 2);
        float dimension = resources.getDimension(2131099667);
        int levelTextRollGap = ToolsUtils.getFractionPixels(context, 2131230733,
                totalPanelHeight);
        int levelTextPitchGap = ToolsUtils.getFractionPixels(context, 2131230734,
                totalPanelHeight);
        // Space kept below the level for the text rows
        int bottomSpace = (int) dimension + levelTextRollGap + levelTextPitchGap;
        layoutParams.setMargins(0, spiritLevelTopMargin, 0, 0);
        // Continuing the example, a dimension of 40.7 truncates to 40 and gaps of 30 and 20 make a
        // bottom space of 90, so the height is 1000 - 250 - 90 = 660.
        layoutParams.height = totalPanelHeight - spiritLevelTopMargin - bottomSpace;
        levelContainer.setLayoutParams(layoutParams);
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onPanelStateChanged(int modeType) {
    }
}
