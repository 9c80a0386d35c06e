/*
 * Marks the app's process as important for as long as this service exists. onCreate calls
 * semSetProcessImportant on ActivityManager by reflection, passing the token Binder, its own pid
 * and true, and onDestroy makes the same call with false. Any failure in either call is logged and
 * swallowed, so the service still starts and stops normally.
 */
package com.sec.android.app.telvatra.torch;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Method;

public class TorchService extends Service {
    /**
     * Passing the same Binder to both calls lets the clear in onDestroy pair with the set in
     * onCreate.
     */
    public final Binder processToken = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("Tools.TorchService", "onCreate");
        super.onCreate();
        try {
            ActivityManager am = (ActivityManager) getSystemService("activity");
            // The method is found by name at runtime, so on a platform without it getMethod throws
            // and the catch below only logs.
            Method m = ActivityManager.class.getMethod("semSetProcessImportant",
                    IBinder.class, int.class, boolean.class);
            m.setAccessible(true);
            m.invoke(am, processToken, android.os.Process.myPid(), true);
        } catch (Exception e) {
            Log.e("Tools.TorchService", "onCreate: error", e);
        }
    }

    @Override
    public void onDestroy() {
        Log.d("Tools.TorchService", "onDestroy");
        try {
            ActivityManager am = (ActivityManager) getSystemService("activity");
            Method m = ActivityManager.class.getMethod("semSetProcessImportant",
                    IBinder.class, int.class, boolean.class);
            m.setAccessible(true);
            m.invoke(am, processToken, android.os.Process.myPid(), false);
        } catch (Exception e) {
            Log.e("Tools.TorchService", "onDestroy: error", e);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Tools.TorchService", "onStartCommand");
        // Adds no behaviour and returns the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }
}
