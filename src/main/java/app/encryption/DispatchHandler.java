/*
 * Routes Handler messages to one of three targets chosen by type. Type 0 clears a BackupTask's
 * backupStarted flag on message 2. Type 1 drives a CounterView: message 1 updates it and message 2
 * posts a RunnableTask to its view. Any other type refreshes a TorchView on message 1. Other what
 * codes are ignored.
 */
package app.encryption;

import counter.RunnableTask;
import counter.CounterView;


import app.flashlight.TorchView;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;


public final class DispatchHandler extends Handler {
    // Selects which kind of target this handler serves.
    public final int type;
    /**
     * handleMessage casts this to the class that type selects, so the target and type given to the
     * constructor must match or the cast fails.
     */
    public final Object target;

    @Override
    public final void handleMessage(Message msg) {
        switch (this.type) {
            case 1: {
                int what = msg.what;
                CounterView counterView = (CounterView) this.target;
                if (what != 1) {
                    if (what == 2) {
                        View view = counterView.view;
                        if (view != null) {
                            view.post(new RunnableTask(0, this));
                        }
                    }
                } else {
                    counterView.update();
                }
            }
            return;
            case 0: {
                if (msg.what == 2) {
                    BackupTask backupTask = (BackupTask) this.target;
                    backupTask.backupStarted = false;
                }
            }

            return;
            default:
                if (msg.what == 1) {
                    TorchView torchView = (TorchView) this.target;
                    torchView.refresh();
                }

        }

    }

    /**
     * Uses Handler's no-argument constructor, which binds to the calling thread's Looper, and
     * fixes type to 0.
     */
    public DispatchHandler(BackupTask backupTask) {
        this.type = 0;

        this.target = backupTask;
    }

    public DispatchHandler(Object target, Looper looper, int n) {
        super(looper);
        this.type = n;

        this.target = target;
    }
}
