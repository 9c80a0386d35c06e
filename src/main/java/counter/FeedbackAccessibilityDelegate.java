/*
 * Supplies accessibility text for two toggle buttons, picked by a mode number. The on/off state is
 * read from the owner object each time a node is built.
 */
package counter;

import app.flashlight.TorchView;

import com.sec.android.app.telvatra.R;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class FeedbackAccessibilityDelegate extends View.AccessibilityDelegate {
    /**
     * With mode 0 the owner is cast to FeedbackController, and with any other mode to TorchView.
     * The owner must match its mode or the cast fails.
     */
    public final int mode;
    public final Object owner;

    public FeedbackAccessibilityDelegate(int i, Object obj) {
        this.mode = i;
        this.owner = obj;
    }

    @Override // android.view.View.AccessibilityDelegate
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        switch (this.mode) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setSelected(false);
                // The content description is cleared, leaving the text as the node's only label.
                accessibilityNodeInfo.setContentDescription(null);
                FeedbackController feedbackController = (FeedbackController) this.owner;
                if (feedbackController.vibrationFeedback == 1) {
                    accessibilityNodeInfo.setText(feedbackController.context.getResources().getString(R.string.quick_tools_content_description_btn_vibrate_on) + ", " + feedbackController.context.getResources().getString(R.string.quick_tools_content_description_btn));
                    break;
                } else {
                    accessibilityNodeInfo.setText(feedbackController.context.getResources().getString(R.string.quick_tools_content_description_btn_vibrate_off) + ", " + feedbackController.context.getResources().getString(R.string.quick_tools_content_description_btn));
                    break;
                }
            default:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setSelected(false);
                StringBuilder sb = new StringBuilder();
                TorchView torchView = (TorchView) this.owner;
                // sosEnabled true gives the off string and false the on string, followed by the
                // common button label.
                sb.append(torchView.sosEnabled ? torchView.context.getString(R.string.quick_tools_flashlight_off) : torchView.context.getString(R.string.quick_tools_logging_flashlight_on));
                sb.append(" ");
                sb.append(torchView.context.getString(R.string.quick_tools_common_button));
                accessibilityNodeInfo.setText(sb.toString());
                break;
        }
    }
}
