/*
 * Runs one deferred action chosen by kind. Kind 0 repositions the dialog of the CounterView held
 * as a DispatchHandler's target, kind 1 redraws a LevelRendererView, and kind 9 restores compass
 * visibility on a tools panel. Any other kind does nothing. For kinds 0, 1 and 9, target must be
 * the type that kind casts to, or run throws ClassCastException.
 */
package counter;

import com.sec.android.app.telvatra.QuickToolsPanelView;

import app.encryption.DispatchHandler;
import app.level2.LevelRendererView;
import app.panel.ToolsPanelBase;

public final class RunnableTask implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((CounterView) ((DispatchHandler) this.target).target).updateDialogPosition();
                return;
            case 1:
                ((LevelRendererView) this.target).invalidate();
                return;
            case 9:
                QuickToolsPanelView.restoreCompassVisibility((ToolsPanelBase) this.target);
                return;
        }
    }
}
