/*
 * Tests the backup and restore receiver by broadcasting requests that carry a save path, an action
 * code, a session key, a source, a security level and a session time. Each test waits for the
 * receiver's worker thread and inspects the last broadcast recorded as the answer. Backup files go
 * into a JUnit temporary folder that is cleared after each test. The cancel test builds the task
 * itself and installs it in the receiver's static backupThread field, so that a cancel broadcast
 * finds a task that is still running.
 */
package com.sec.android.app.telvatra.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import app.encryption.BackupTask;
import app.encryption.DispatchHandler;
import app.telvatra.TelvaTraPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class QuickToolsBnRReceiverTest {

    private static final String BACKUP = "com.samsung.android.intent.action.REQUEST_BACKUP_EDGESCREEN_TOOLSEDGE_SETTING";
    private static final String RESTORE = "com.samsung.android.intent.action.REQUEST_RESTORE_EDGESCREEN_TOOLSEDGE_SETTING";

    /**
     * Its root path is passed as SAVE_PATH, so backups are written there and each test starts with
     * no backup file.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * actionExtra becomes the ACTION extra: the tests pass 0 to run a backup or restore and 2 to
     * cancel a running one.
     */
    private Intent request(String action, String key, int actionExtra) {
        return new Intent(action).putExtra("SAVE_PATH", folder.getRoot().getPath()).putExtra("ACTION", actionExtra)
                .putExtra("SESSION_KEY", key).putExtra("SOURCE", "backup-app").putExtra("SECURITY_LEVEL", 1)
                .putExtra("EXPORT_SESSION_TIME", "t1");
    }

    /** Delivers the request as Android does, waits for the task, and returns the answer. */
    private Intent deliver(Intent request) throws InterruptedException {
        app.sendBroadcast(request);
        ShadowLooper.idleMainLooper();
        // The worker thread is read from the static field only after the looper has run onReceive.
        // Joining it with a 10 s cap makes sure the answer has been sent before it is read.
        QuickToolsBnRReceiver.backupThread.join(10000);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The request itself is also recorded by the shadow, so if the task sends no answer, this
        // returns the request.
        return sent.get(sent.size() - 1);
    }

    private void grantStorage() {
        // Without these two permissions a restore answers RESULT 1 with ERR_CODE 4, as the failure
        // test shows.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void backupThenRestoreBringsTheSettingsBack() throws Exception {
        grantStorage();
        TelvaTraPrefs prefs = TelvaTraPrefs.getInstance(app);
        // Values stored before the backup; they are changed to 7 and 0 afterwards, so only the
        // restore can bring back 42 and 1.
        prefs.setCounterValue(42);
        prefs.setRulerMode(1);
        Intent answer = deliver(request(BACKUP, "session", 0));
        assertEquals("com.samsung.android.intent.action.RESPONSE_BACKUP_EDGESCREEN_TOOLSEDGE_SETTING", answer.getAction());
        // RESULT 0 with ERR_CODE 0 is success, and the session time from the request is echoed
        // back.
        assertEquals(0, answer.getIntExtra("RESULT", -1));
        assertEquals(0, answer.getIntExtra("ERR_CODE", -1));
        assertEquals("t1", answer.getStringExtra("EXPORT_SESSION_TIME"));
        // The backup writes encrypt_tools.xml into the save path.
        assertTrue(new File(folder.getRoot(), "encrypt_tools.xml").length() > 0);

        prefs.setCounterValue(7);
        prefs.setRulerMode(0);
        answer = deliver(request(RESTORE, "session", 0));
        assertEquals("com.samsung.android.intent.action.RESPONSE_RESTORE_EDGESCREEN_TOOLSEDGE_SETTING", answer.getAction());
        assertEquals(0, answer.getIntExtra("RESULT", -1));
        assertEquals("backup-app", answer.getStringExtra("SOURCE"));
        assertEquals(42, prefs.counterValue);
        assertEquals(1, prefs.rulerMode);
    }

    @Test
    public void restoreFailuresAnswerWithTheirErrorCodes() throws Exception {
        // The first request is made before storage permissions are granted, which gives ERR_CODE
        // 4.
        Intent answer = deliver(request(RESTORE, "session", 0));
        assertEquals(1, answer.getIntExtra("RESULT", -1));
        assertEquals(4, answer.getIntExtra("ERR_CODE", -1));

        grantStorage();
        answer = deliver(request(RESTORE, "session", 0));
        // With permissions but no backup file yet, the code is 1.
        assertEquals("no backup file", 1, answer.getIntExtra("ERR_CODE", -1));

        deliver(request(BACKUP, "session", 0));
        // A restore with a different session key than the backup used also answers ERR_CODE 1.
        answer = deliver(request(RESTORE, "wrong key", 0));
        assertEquals(1, answer.getIntExtra("RESULT", -1));
        assertEquals(1, answer.getIntExtra("ERR_CODE", -1));
    }

    @Test
    public void cancelReachesTheRunningTask() throws Exception {
        grantStorage();
        final CountDownLatch answering = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        // The task is held while it sends its answer, so that it is still running.
        Context held = new ContextWrapper(app) {
            @Override
            public void sendBroadcast(Intent intent, String permission) {
                answering.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        BackupTask task = new BackupTask();
        task.listener = new DispatchHandler(task);
        task.context = held;
        task.intent = request(BACKUP, "session", 0);
        // Installed in the static field so that the receiver's cancel handling reaches this task
        // instead of starting a new one.
        QuickToolsBnRReceiver.backupThread = task;
        task.start();
        // Returns once the task is blocked inside its answer, so the task is still alive when the
        // cancel arrives.
        answering.await();
        assertTrue(task.backupStarted);

        // ACTION 2 is a cancel, and the receiver's handling of it clears backupStarted on the
        // running task.
        app.sendBroadcast(request(BACKUP, "session", 2));
        ShadowLooper.idleMainLooper();
        assertFalse(task.backupStarted);
        // Releases the blocked send so the thread can end, then joins it with a cap.
        release.countDown();
        task.join(10000);
    }
}
