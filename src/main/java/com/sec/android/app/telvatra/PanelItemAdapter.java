/*
 * Supplies the rows of the tools menu list. Each row's view is a CheckBox that is set up by static
 * helpers on QuickToolsPanelView. Each row is then either highlighted as the selected tool or
 * reset.
 */
package com.sec.android.app.telvatra;

import app.telvatra.ConstantsHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import java.util.List;

public final class PanelItemAdapter extends ArrayAdapter {
    public final QuickToolsPanelView panel;

    public PanelItemAdapter(QuickToolsPanelView quickToolsPanelView, Context context, List list) {
        // getView casts each row to CheckBox, so this item layout's root must be a CheckBox.
        super(context, 2131492964, list);
        this.panel = quickToolsPanelView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Rows can be recycled views, so every call re-applies either the selected layout or the
        // reset. Without this, a row could keep a stale highlight.
        CheckBox checkBox = (CheckBox) super.getView(position, convertView, parent);
        QuickToolsPanelView quickToolsPanelView = this.panel;
        QuickToolsPanelView.callInitToolsItemCheckBoxView(position, checkBox, quickToolsPanelView);
        QuickToolsPanelView.callInitToolsItemCheckBoxViewClickListener(position, checkBox, quickToolsPanelView);
        QuickToolsPanelView.callSetToolsItemRippleEffect(position, checkBox, quickToolsPanelView);
        // The selected row is the one whose text equals the previous panel's name. When no
        // previous panel is recorded, the row at position ConstantsHolder.counter is selected
        // instead.
        if ((QuickToolsPanelView.getPreviousPanel(quickToolsPanelView) != null && TextUtils.equals(checkBox.getText(), QuickToolsPanelView.getPreviousPanel(quickToolsPanelView))) || (QuickToolsPanelView.getPreviousPanel(quickToolsPanelView) == null && position == ConstantsHolder.counter)) {
            QuickToolsPanelView.callSetToolsMenuItemLayout(position, checkBox, quickToolsPanelView);
        } else {
            QuickToolsPanelView.callResetToolsMenuItem(position, checkBox, quickToolsPanelView);
        }
        // In one-handed mode 1, the row titled with this string resource gets a different text
        // colour.
        if (QuickToolsPanelView.getOneHandedMode(quickToolsPanelView) == 1 && TextUtils.equals(checkBox.getText(), QuickToolsPanelView.getContext(quickToolsPanelView).getString(2131558534))) {
            checkBox.setTextColor(QuickToolsPanelView.getContext(quickToolsPanelView).getColor(2131034207));
        }
        return checkBox;
    }
}
