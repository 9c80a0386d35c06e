/*
 * Handles the two edge-screen tools backup and restore broadcasts by starting a background
 * BackupTask thread that carries the received context and intent, or by asking the running task to
 * cancel. The last task started is kept in the static backupThread field, so a later cancel
 * broadcast can reach it through its listener handler.
 */
package com.sec.android.app.telvatra.backup;

import app.encryption.DispatchHandler;
import app.encryption.BackupTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class QuickToolsBnRReceiver extends BroadcastReceiver {

    public static BackupTask backupThread = null;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String str = intent.getAction();
        str.toUpperCase();
        if (TextUtils.equals(str, "com.samsung.android.intent.action.REQUEST_BACKUP_EDGESCREEN_TOOLSEDGE_SETTING") || TextUtils.equals(str, "com.samsung.android.intent.action.REQUEST_RESTORE_EDGESCREEN_TOOLSEDGE_SETTING")) {
            // An ACTION extra of 2 never starts a task; it only sends message 2 to a still-alive
            // task's listener, and is dropped when none runs. A missing extra reads as 0 and
            // starts a task.
            if (intent.getIntExtra("ACTION", 0) == 2) {
                Thread thread = this.backupThread;
                if (thread != null && thread.isAlive()) {
                    Log.i("Tools.QuickToolsBnRReceiver", "Cancel request");
                    this.backupThread.listener.sendEmptyMessage(2);
                    return;
                }
                return;
            }
            BackupTask backupTask = new BackupTask();
            backupTask.request = null;
            backupTask.response = null;
            backupTask.resultCode = -1;
            backupTask.errorCode = 0;
            backupTask.cancelled = false;
            backupTask.listener = new DispatchHandler(backupTask);
            backupTask.context = context;
            backupTask.intent = intent;
            // Overwrites any earlier reference, so only the newest task can be reached by a cancel
            // broadcast.
            this.backupThread = backupTask;
            backupTask.start();
        }
    }
}
