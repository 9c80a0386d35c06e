/*
 * Overrides the class name that the host view reports to accessibility services, after the default
 * node info has been filled in.
 */
package com.sec.android.app.telvatra;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityClassNameDelegate extends View.AccessibilityDelegate {
    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName("");
    }
}
