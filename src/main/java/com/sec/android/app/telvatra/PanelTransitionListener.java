/*
 * Logs each transition callback for the panel. It runs the old-panel cleanup when a transition
 * ends, is cancelled or pauses, but not when one starts or resumes.
 */
package com.sec.android.app.telvatra;

import android.transition.Transition;
import android.util.Log;

public final class PanelTransitionListener implements Transition.TransitionListener {
    public final QuickToolsPanelView panel;

    public PanelTransitionListener(QuickToolsPanelView quickToolsPanelView) {
        this.panel = quickToolsPanelView;
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
        Log.i("Tools.QuickToolsPanelView", "onTransitionCancel");
        QuickToolsPanelView.callCleanupOldPanelData(this.panel);
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        Log.i("Tools.QuickToolsPanelView", "onTransitionEnd");
        QuickToolsPanelView.callCleanupOldPanelData(this.panel);
    }

    @Override
    public final void onTransitionPause(Transition transition) {
        // Cleanup also runs on pause, so a transition that pauses and then resumes has already
        // released the old panel data.
        Log.i("Tools.QuickToolsPanelView", "onTransitionPause");
        QuickToolsPanelView.callCleanupOldPanelData(this.panel);
    }

    @Override
    public final void onTransitionResume(Transition transition) {
        Log.i("Tools.QuickToolsPanelView", "onTransitionResume");
    }

    @Override
    public final void onTransitionStart(Transition transition) {
        Log.i("Tools.QuickToolsPanelView", "onTransitionStart");
    }
}
