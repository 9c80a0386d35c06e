package app.telvatra;

import android.view.View;
import android.view.animation.Animation;

import app.ruler.RulerView;

/**
 * Kind 0 handles a ToolsMenuDialog dismiss animation. Any other kind switches RulerView unit
 * buttons when an animation ends.
 */
public final class AnimationCallbacks implements Animation.AnimationListener {

    /* Annotation: Identifier for specific logic path */
    public final int kind;
    /* Annotation: Context scope object */
    public final Object owner;

    /* Annotation: Constructs animation listener */
    public AnimationCallbacks(final int kind, final Object scope) {
        this.kind = kind;
        owner = scope;
    }

    /* Behavior: Suppress start logic | conditional */
    private void ignoreStart(final Animation animation) {
    }

    /* Behavior: Suppress end logic | conditional */
    private void ignoreEnd(final Animation animation) {
    }

    /* Behavior: Suppress repeat logic | conditional */
    private void ignoreRepeat(final Animation animation) {
    }

    /* Behavior: Manage animation end | logic selection */
    @Override
    public final void onAnimationEnd(final Animation animation) {
        switch (kind) {
            case 0:
                {
                    // The dismissing flag set at start is cleared before finishDismiss runs.
                    final ToolsMenuDialog me = (ToolsMenuDialog) owner;
                    // Clear animation lock
                    me.dismissing = false;
                    // Finish dismissal
                    ToolsMenuDialog.finishDismiss(me);
                }
                return;
            default:
                {
                    final RulerView rC = (RulerView) owner;
                    final int menuMode = rC.dimenMode;
                    // Mode 0 shows cm and hides inch, and mode 1 does the reverse. Any other mode
                    // leaves both buttons unchanged.
                    if (menuMode != 0) {
                        if (menuMode == 1) {
                            // Display inch toggle | state binding
                            rC.inchButton.setVisibility(View.VISIBLE);
                            // Conceal cm action | state binding
                            rC.cmButton.setVisibility(View.GONE);
                        }
                    } else {
                        // Hide inch action | state binding
                        rC.inchButton.setVisibility(View.GONE);
                        // Show cm action | state binding
                        rC.cmButton.setVisibility(View.VISIBLE);
                    }
                }
        }
    }

    /* Behavior: No action on repeat */
    @Override
    public final void onAnimationRepeat(final Animation animation) {
        // Repeat is a no-op for every kind.
        switch (kind) {
            default:
        }
    }

    /* Behavior: Initialize animation state | triggers */
    @Override
    public final void onAnimationStart(final Animation animation) {
        // Only kind 0 reacts at start. It marks the dialog as dismissing until onAnimationEnd
        // clears the flag.
        switch (kind) {
            case 0:
                final ToolsMenuDialog me = (ToolsMenuDialog) owner;
                // Set dismissing flag | state control
                me.dismissing = true;
                break;
            default:
        }
    }
}
