/*
 * Dismisses the panel's tools menu dialog when the system asks to close system dialogs.
 */
package com.sec.android.app.telvatra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class SystemDialogsReceiver extends BroadcastReceiver {
    public final QuickToolsPanelView panel;

    public SystemDialogsReceiver(QuickToolsPanelView quickToolsPanelView) {
        this.panel = quickToolsPanelView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Each null check comes before its use, so a broadcast with no action, or a panel with no
        // dialog or a hidden dialog, is ignored.
        if (intent != null && intent.getAction() != null && TextUtils.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS", intent.getAction()) && QuickToolsPanelView.getToolsMenuDialog(this.panel) != null && QuickToolsPanelView.getToolsMenuDialog(this.panel).isShowing()) {
            QuickToolsPanelView.getToolsMenuDialog(this.panel).dismiss();
        }
    }
}
