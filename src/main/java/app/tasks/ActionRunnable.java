package app.tasks;

import android.graphics.Typeface;
import android.view.View;

import m.P_2;

/**
 * kind selects the branch in run() and fixes how target and payload are cast, so each
 * constructor's arguments must match the kind they set.
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final Object payload;
    public final int kind;

    public ActionRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Builds kind 2, which runs the default branch. The owner goes into payload and the transition
     * into target, the reverse of the argument order.
     */
    public ActionRunnable(m.m_2 payloadOwner, m.h_2 transition) {
        this.kind = 2;
        this.payload = payloadOwner;
        this.target = transition;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                P_2 cb1 = (P_2) ((E.g) this.target).a;
                if (cb1 != null) {
                    cb1.b((Typeface) this.payload);
                }
                return;
            }
            case 1: {
                ((C.a_2) this.target).accept(this.payload);
                return;
            }
            default: {
                m.m_2 panel = (m.m_2) this.payload;
                l.i_2 holder = panel.c;
                if (holder != null) {
                    l.g controller = holder.e;
                    if (controller != null) {
                        controller.d(holder);
                    }
                }
                View currentView = (View) panel.h;
                // If the view is missing or detached from its window, no transition is adopted and
                // only the pending field u is cleared.
                if (currentView == null || currentView.getWindowToken() == null) {
                    panel.u = null;
                } else {
                    m.h_2 transition = (m.h_2) this.target;
                    if (transition.b()) {
                        panel.s = transition;
                        panel.u = null;
                    } else {
                        // When b() is false, the transition is adopted only after d(true, true)
                        // and only if f is set. u is cleared on every path.
                        if (transition.f != null) {
                            transition.d(true, true);
                            panel.s = transition;
                        }
                        panel.u = null;
                    }
                }
                return;
            }
        }
    }
}
