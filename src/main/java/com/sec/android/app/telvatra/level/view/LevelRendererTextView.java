/*
 * Calls DeviceUtils.limitFontSize on itself once during construction; otherwise it behaves as a
 * plain TextView.
 */
package com.sec.android.app.telvatra.level.view;

import app.telvatra.DeviceUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LevelRendererTextView extends TextView {
    public LevelRendererTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTextParams(this);
    }

    private void setTextParams(TextView textView) {
        DeviceUtils.limitFontSize(textView);
    }
}
