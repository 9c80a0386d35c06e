/*
 * Speaks text through the accessibility service or shows it as a short toast; the two methods are
 * independent, so a caller wanting both calls each.
 */
package app.ruler;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

/** Spoken and shown messages of the tools. */
public class ToolMessages {
    /** Has the screen reader speak the text, when accessibility is on. */
    public static void announce(Context context, String text) {
        final AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Without the service, or with accessibility off, no event is built and nothing is spoken.
        if (manager == null || !manager.isEnabled()) {
            return;
        }
        // The announcement carries the text in its text list, tagged with this app's package.
        final AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.setPackageName(context.getPackageName());
        event.getText().add(text);
        manager.sendAccessibilityEvent(event);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
