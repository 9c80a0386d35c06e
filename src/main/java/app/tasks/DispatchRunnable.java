/*
 * Runs one of four deferred actions chosen by kind. For a compass location manager it starts
 * location updates and then publishes the most accurate last-known fix. It can also show the soft
 * keyboard for a counter view, run and then finish a deferred task, or broadcast a panel-change
 * intent for a quick tools panel. The location branch reads and updates the manager's shared
 * fields (statusFlags, listRegistered, lastLocation) and reports any failure through the manager's
 * callback.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import app.telvatra.ConstantsHolder;
import app.telvatra.ToolsUtils;

import app.compass.location.CompassLocationManager;
import app.compass.location.LocationUpdateListener;
import app.compass.location.LocationUpdateTarget;

import com.sec.android.app.telvatra.TelvaTraCocktailProvider;
import com.sec.android.app.telvatra.QuickToolsPanelView;

import counter.CounterView;

import jobs.DeferredTask;

import java.util.Iterator;
import java.util.List;

/**
 * kind picks the branch in run() and the cast applied to arg. Any kind not listed does nothing.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    /**
     * Typed only inside run(), so the caller must pair each kind with an arg of the class that
     * branch casts to, or run() throws ClassCastException.
     */
    public final Object arg;

    public DispatchRunnable(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                Log.d("Tools.CompassLocationManager", "delayed startLocationUpdatesAction() run()");
                CompassLocationManager mgr = (CompassLocationManager) this.arg;
                LocationManager lm = mgr.locationManager;
                Log.i("Tools.CompassLocationManager", "startLocationUpdatesAction mIsLocListRegistered: " + mgr.listRegistered);
                Context context = mgr.context;
                // checkSelfPermission returns 0 (PERMISSION_GRANTED) only when granted; any other
                // value takes the error path.
                int fineGranted = context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
                LocationUpdateTarget callback = mgr.callback;
                if (fineGranted != 0) {
                    Log.e("Tools.CompassLocationManager", "startLocationUpdatesAction NO PERMISSION_GRANTED ");
                    // Bit 32 (0x20) of statusFlags marks missing fine-location permission and is
                    // set before the callback so the callback receives it.
                    mgr.statusFlags |= 32;
                    ((TelvaTraCocktailProvider) callback).onLocationError(context, mgr.statusFlags);
                    return;
                }
                // -33 is the complement of 32, so only that bit is cleared; for example 0x25 & -33
                // gives 0x05.
                mgr.statusFlags &= -33;
                boolean hoverSupported = ToolsUtils.supportsSPenHover;
                // GPS state is read through a LocationManager fetched from the context, not
                // through mgr.locationManager.
                LocationManager providerLm = (LocationManager) context.getSystemService("location");
                boolean gpsEnabled = providerLm.isProviderEnabled("gps");
                Log.i("Tools.CompassLocationManager", "startLocationUpdatesAction isGPSEnable: " + gpsEnabled + " mIsNetWorkEnable: " + mgr.networkEnabled);
                try {
                    // Only enabled providers are listed; an empty list ends the run without
                    // setting listRegistered or calling the callback.
                    List providers = lm.getProviders(true);
                    if (providers == null || providers.size() <= 0) {
                        Log.i("Tools.CompassLocationManager", "startLocationUpdatesAction NO Location Providers available !!!");
                        return;
                    }
                    Iterator iter = providers.iterator();
                    while (iter.hasNext()) {
                        Log.i("Tools.CompassLocationManager", "startLocationUpdatesAction providers: " + ((String) iter.next()));
                    }
                    // With fused present, one criteria-based request is made (10 s, 1000 m);
                    // otherwise network and gps are each requested at 1 s only if enabled and
                    // listed, so possibly neither is requested.
                    boolean hasFusedProvider = providers.contains("fused");
                    LocationUpdateListener updateListener = mgr.listener;
                    if (hasFusedProvider) {
                        mgr.locationManager.requestLocationUpdates(10000L, 1000.0f, mgr.criteria, updateListener, null);
                    } else {
                        if (mgr.networkEnabled && providers.contains("network")) {
                            mgr.locationManager.requestLocationUpdates("network", 1000L, 1000.0f, updateListener);
                        }
                        if (gpsEnabled && providers.contains("gps")) {
                            mgr.locationManager.requestLocationUpdates("gps", 1000L, 1000.0f, updateListener);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while requesting updates, such as a SecurityException, ends the
                    // run before listRegistered is set and without notifying the callback.
                    Log.e("Tools.CompassLocationManager", "startLocationUpdatesAction exception ", e);
                    return;
                }
                // Set whenever the block above finishes without throwing, even if no provider
                // request was made.
                mgr.listRegistered = true;
                // Permission is checked again before reading cached fixes; if it is now denied,
                // bit 32 is set and the error callback runs.
                if (context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
                    Log.e("Tools.CompassLocationManager", "getLastKnownLocation NO PERMISSION_GRANTED ");
                    mgr.statusFlags |= 32;
                    ((TelvaTraCocktailProvider) callback).onLocationError(context, mgr.statusFlags);
                } else {
                    mgr.statusFlags &= -33;
                    List providers2 = lm.getProviders(true);
                    Location bestKnownLocation = null;
                    if (providers2 == null || providers2.size() <= 0) {
                        Log.i("Tools.CompassLocationManager", "getLastKnownLocation NO Location Providers available !!!");
                    } else {
                        Iterator iter2 = providers2.iterator();
                        while (iter2.hasNext()) {
                            String provider = (String) iter2.next();
                            Location candidate = lm.getLastKnownLocation(provider);
                            // Keeps the fix with the smallest accuracy radius; with network at 50
                            // m and gps at 8 m, gps wins. Null fixes are skipped, and on a tie the
                            // earlier provider stays.
                            if (candidate != null && (bestKnownLocation == null || candidate.getAccuracy() < bestKnownLocation.getAccuracy())) {
                                Log.i("Tools.CompassLocationManager", "getLastKnownLocation location taken from: " + provider);
                                bestKnownLocation = candidate;
                            }
                        }
                    }
                    if (bestKnownLocation != null) {
                        // Stored before notifying and the address lookup, which run in that order
                        // on this fix; returning afterwards skips the error callback.
                        mgr.lastLocation = bestKnownLocation;
                        Log.i("Tools.CompassLocationManager", "lastKnownLocation " + mgr.lastLocation.getProvider());
                        if (ConstantsHolder.debugEnabled) {
                            Log.i("Tools.CompassLocationManager", "lastKnownLocation " + mgr.lastLocation.getLatitude());
                            Log.i("Tools.CompassLocationManager", "lastKnownLocation " + mgr.lastLocation.getLongitude());
                        }
                        mgr.notifyLocationChanged();
                        mgr.lookupAddress(mgr.lastLocation);
                        return;
                    }
                    // Falls through to onLocationError with the current flags, bit 32 clear, since
                    // permission was granted.
                    Log.e("Tools.CompassLocationManager", "NO lastKnownLocation ");
                }
                ((TelvaTraCocktailProvider) callback).onLocationError(context, mgr.statusFlags);
                return;
            }
            case 3: {
                CounterView counter = (CounterView) this.arg;
                InputMethodManager imm = counter.inputMethodManager;
                // Without an input method manager nothing happens; flag 0 requests no extra
                // showSoftInput behaviour.
                if (imm != null) {
                    imm.showSoftInput(counter.inputField, 0);
                }
                return;
            }
            case 9: {
                DeferredTask task = (DeferredTask) this.arg;
                // finish() runs only after run() returns normally; if run() throws, finish() is
                // skipped.
                task.run();
                task.finish();
                return;
            }
            case 15: {
                Log.i("Tools.QuickToolsPanelView", "run() Refresh panel to detect no BroadcastDelays");
                Intent action = new Intent("com.sec.android.app.telvatra.PANEL_CHANGE");
                // setClass makes the broadcast explicit, so only TelvaTraCocktailProvider receives
                // it.
                action.setClass(QuickToolsPanelView.getContext((QuickToolsPanelView) this.arg), TelvaTraCocktailProvider.class);
                // 268435488 is 0x10000020, the sum of FLAG_ACTIVITY_NEW_TASK (0x10000000) and
                // FLAG_INCLUDE_STOPPED_PACKAGES (0x20).
                action.setFlags(268435488);
                QuickToolsPanelView targetView = (QuickToolsPanelView) this.arg;
                int activePanel = QuickToolsPanelView.getActivePanel(targetView);
                action.putExtra("selected_panel", activePanel);
                // The current panel and send time go with the intent so the receiver can tell
                // which panel changed and when.
                action.putExtra("panel_change_time", System.currentTimeMillis());
                Context context = QuickToolsPanelView.getContext((QuickToolsPanelView) this.arg);
                context.sendBroadcast(action);
                // The locale-changed state is reset only after the broadcast has been sent.
                QuickToolsPanelView.resetLocaleChanged((QuickToolsPanelView) this.arg);
                return;
            }
        }
    }
}
