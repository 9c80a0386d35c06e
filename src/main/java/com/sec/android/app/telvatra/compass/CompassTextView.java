/*
 * Caps the effective font scale of its text at 1.2 once, during construction.
 */
package com.sec.android.app.telvatra.compass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CompassTextView extends TextView {
    public CompassTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTextParams(this);
    }

    private void setTextParams(TextView textView) {
        float fontScale = textView.getResources().getConfiguration().fontScale;
        float textSize = textView.getTextSize();
        // Unit 0 is pixels, matching getTextSize; e.g. 30px at font scale 1.5 becomes 30 / 1.5 *
        // 1.2 = 24px.
        textView.setTextSize(0, fontScale > 1.2f ? (textSize / fontScale) * 1.2f : textSize);
    }
}
