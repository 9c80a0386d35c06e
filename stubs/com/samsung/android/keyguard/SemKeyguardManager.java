package com.samsung.android.keyguard;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * Stand-in for the maker's KeyguardManager.semSetPendingIntentAfterUnlock(pendingIntent, fillIn):
 * sent at once when the keyguard is not locked, else once the user unlocks (ACTION_USER_PRESENT).
 * A newer request replaces a waiting one.
 */
public final class SemKeyguardManager {
    private static BroadcastReceiver waiting;
    private static Context waitingContext;

    /**
     * The wait is held only inside this process, so if the process ends before the unlock nothing
     * is sent, whereas the maker's keyguard keeps such a request on the system side.
     */
    public static void setPendingIntentAfterUnlock(Context context, KeyguardManager keyguardManager,
                                                   PendingIntent pendingIntent, Intent fillIn) {
        Context app = context.getApplicationContext();
        if (!keyguardManager.isKeyguardLocked()) {
            send(app, pendingIntent, fillIn);
            return;
        }
        if (waiting != null && waitingContext == app) {
            app.unregisterReceiver(waiting);
        }
        waitingContext = app;
        waiting = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                app.unregisterReceiver(this);
                waiting = null;
                send(app, pendingIntent, fillIn);
            }
        };
        app.registerReceiver(waiting, new IntentFilter(Intent.ACTION_USER_PRESENT), Context.RECEIVER_EXPORTED);
    }

    private static void send(Context context, PendingIntent pendingIntent, Intent fillIn) {
        try {
            pendingIntent.send(context, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            Log.w("SemKeyguardManager", "pending intent cancelled", e);
        }
    }
}
