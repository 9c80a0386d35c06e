/*
 * Reacts to changes in one of three system settings on behalf of a QuickToolsPanelView. The
 * setting is picked by the type passed to the constructor. Type 0 rebuilds the panel's view when
 * gesture-navigation visibility changes. Type 1 re-reads the active edge area and notifies the
 * panel. Any other type re-reads one-handed mode, closes the menu dialog and broadcasts the
 * change.
 */
package com.sec.android.app.telvatra;

import app.telvatra.DeviceUtils;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

public final class PanelSettingObserver extends ContentObserver {
    /**
     * 0 selects the navigation gesture setting, 1 selects the active edge area, and any other
     * value selects the one-handed setting.
     */
    public final int settingType;
    public final QuickToolsPanelView panel;

    public PanelSettingObserver(QuickToolsPanelView quickToolsPanelView, Handler handler, int i) {
        super(handler);
        this.settingType = i;
        this.panel = quickToolsPanelView;
    }

    @Override
    public final void onChange(boolean selfChange) {
        QuickToolsPanelView quickToolsPanelView;
        switch (this.settingType) {
            case 0:
                super.onChange(selfChange);
                Log.i("Tools.QuickToolsPanelView", "registerNavigationGestureSetting");
                quickToolsPanelView = this.panel;
                boolean hasHiddenGestureNavBar = DeviceUtils.hasHiddenGestureNavBar(QuickToolsPanelView.getContext(quickToolsPanelView));
                // initView runs only when the value actually changed, so repeated notifications
                // with the same state do not rebuild the view.
                if (quickToolsPanelView.mIsNavigationGestureEnabled != hasHiddenGestureNavBar) {
                    quickToolsPanelView.mIsNavigationGestureEnabled = hasHiddenGestureNavBar;
                    quickToolsPanelView.initView();
                    return;
                }
                return;
            case 1:
                super.onChange(selfChange);
                Log.i("Tools.QuickToolsPanelView", "ActiveEdgeAreaSettingObserver");
                quickToolsPanelView = this.panel;
                // If the setting is absent, 1 is used as the active area.
                QuickToolsPanelView.setCurrentActiveArea(quickToolsPanelView, Settings.System.getInt(QuickToolsPanelView.getContext(quickToolsPanelView).getContentResolver(), "active_edge_area", 1));
                QuickToolsPanelView.callNotifyActiveAreaChanged(quickToolsPanelView, QuickToolsPanelView.getCurrentActiveArea(quickToolsPanelView));
                Log.i("Tools.QuickToolsPanelView", "onChange activeArea: " + QuickToolsPanelView.getCurrentActiveArea(quickToolsPanelView));
                return;
            default:
                super.onChange(selfChange);
                // An open menu dialog is dismissed before the mode is re-read, so it does not stay
                // up in the old mode.
                if (QuickToolsPanelView.getToolsMenuDialog(this.panel) != null && QuickToolsPanelView.getToolsMenuDialog(this.panel).isShowing()) {
                    QuickToolsPanelView.getToolsMenuDialog(this.panel).dismiss();
                }
                Log.i("Tools.QuickToolsPanelView", "OneHandedSettingObserver" + QuickToolsPanelView.getOneHandedMode(this.panel));
                QuickToolsPanelView panelView = this.panel;
                // If the setting is absent, one-handed mode reads as 0.
                QuickToolsPanelView.setOneHandedMode(panelView, Settings.System.getInt(QuickToolsPanelView.getContext(panelView).getContentResolver(), "any_screen_running", 0));
                // The explicit intent goes to TelvaTraCocktailProvider. It is sent on every change
                // notification, even when the mode value is unchanged.
                Intent intent = new Intent(QuickToolsPanelView.getContext(this.panel), TelvaTraCocktailProvider.class);
                intent.setAction("com.sec.android.app.telvatra.ONE_HAND_MODE_CHANGED");
                intent.addFlags(268435456);
                QuickToolsPanelView.getContext(this.panel).sendBroadcast(intent);
                QuickToolsPanelView.callDisableFeatureForOneHandedMode(this.panel);
                return;
        }
    }
}
