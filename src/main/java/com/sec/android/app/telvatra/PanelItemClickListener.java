/*
 * Handles a tap on a tools menu row. It resets the rows, marks the tapped one, and records the
 * chosen panel name on QuickToolsPanelView. It also works out a panel type index and closes the
 * menu dialog. The panel is switched only when the chosen name differs from the previous one.
 */
package com.sec.android.app.telvatra;

import app.telvatra.ConstantsHolder;
import format.TypeNames;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.X_2;

public final class PanelItemClickListener implements View.OnClickListener {
    public final CheckBox checkBox;
    public final int position;
    public final QuickToolsPanelView panel;

    public PanelItemClickListener(int i, CheckBox checkBox, QuickToolsPanelView quickToolsPanelView) {
        this.panel = quickToolsPanelView;
        this.checkBox = checkBox;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        QuickToolsPanelView quickToolsPanelView;
        CheckBox checkBox;
        // The reset is called once per tool index, each time with the clicked check box.
        for (int i = 0; i < QuickToolsPanelView.getToolsList(this.panel).size(); i++) {
            quickToolsPanelView = this.panel;
            QuickToolsPanelView.callResetToolsMenuItem(i, this.checkBox, quickToolsPanelView);
        }
        int panelType;
        // In one-handed mode 1, tapping the entry titled with this string resource goes to the
        // else branch. Every other case takes this branch.
        if (QuickToolsPanelView.getOneHandedMode(this.panel) != 1 || !TextUtils.equals((CharSequence) QuickToolsPanelView.getToolsList(this.panel).get(this.position), QuickToolsPanelView.getContext(this.panel).getString(2131558534))) {
            quickToolsPanelView = this.panel;
            checkBox = this.checkBox;
            QuickToolsPanelView.callSetToolsMenuItemLayout(this.position, checkBox, quickToolsPanelView);
            // Index of the tool whose title matches the clicked entry
            panelType = 0;
            // If no title matches, panelType ends up as the number of entries iterated. For
            // example, a match on the third entry gives 2.
            for (int type : X_2.e(5)) {
                if (TextUtils.equals((CharSequence) QuickToolsPanelView.getToolsList(this.panel).get(this.position), QuickToolsPanelView.getContext(this.panel).getString(TypeNames.getTitleRes(type)))) {
                    break;
                }
                panelType++;
            }
            quickToolsPanelView = this.panel;
            QuickToolsPanelView.setCurrentPanel(quickToolsPanelView, (String) QuickToolsPanelView.getToolsList(quickToolsPanelView).get(this.position));
            QuickToolsPanelView.getToolsMenuDialog(this.panel).dismiss();
        } else {
            quickToolsPanelView = this.panel;
            QuickToolsPanelView.callSetToolsMenuItemLayout(this.position, this.checkBox, quickToolsPanelView);
            // This branch uses a fixed type of 4, and it records the list entry at
            // ConstantsHolder.counter rather than the tapped entry.
            panelType = 4;
            quickToolsPanelView = this.panel;
            QuickToolsPanelView.setCurrentPanel(quickToolsPanelView, (String) QuickToolsPanelView.getToolsList(quickToolsPanelView).get(ConstantsHolder.counter));
            QuickToolsPanelView.getToolsMenuDialog(this.panel).dismiss();
        }
        quickToolsPanelView = this.panel;
        // Re-selecting the current panel only dismisses the dialog. previous is updated before the
        // switch, so it matches the current panel during the switch.
        if (!TextUtils.equals(QuickToolsPanelView.getPreviousPanel(quickToolsPanelView), QuickToolsPanelView.getCurrentPanel(quickToolsPanelView))) {
            quickToolsPanelView = this.panel;
            QuickToolsPanelView.setPreviousPanel(quickToolsPanelView, QuickToolsPanelView.getCurrentPanel(quickToolsPanelView));
            quickToolsPanelView = this.panel;
            QuickToolsPanelView.callSwitchQTPanel(quickToolsPanelView, panelType);
            quickToolsPanelView = this.panel;
            QuickToolsPanelView.callDisableFeatureForOneHandedMode(quickToolsPanelView);
        }
    }
}
