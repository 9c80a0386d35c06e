package app.tasks;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.O_2;
import androidx.fragment.app.u_2;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.telvatra.ConstantsHolder;
import app.telvatra.ToolsUtils;

import app.compass.location.CompassLocationManager;
import app.compass.location.LocationUpdateListener;
import app.compass.location.LocationUpdateTarget;

import c0.y_2;

import com.sec.android.app.telvatra.TelvaTraCocktailProvider;
import com.sec.android.app.telvatra.QuickToolsPanelView;

import counter.CounterView;

import D.L_2;

import O.t_2;
import O.w_2;

import jobs.DeferredTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * kind picks the branch in run() and the cast applied to arg. Any kind not listed, including
 * values above 15, reaches the default branch, which expects an f.a_2.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object arg;

    /**
     * flag is ignored; this constructor always yields kind 0.
     */
    public DispatchRunnable(E.g builder, int flag) {
        this.kind = 0;
        this.arg = builder;
    }

    public DispatchRunnable(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The field is only read; this kind has no other effect.
                Object target = ((E.g) this.arg).a;
                return;
            }
            case 1: {
                F.d_2 scroller = (F.d_2) this.arg;
                // o is the running flag. Once it is cleared, run() stops reposting itself and the
                // scroll loop ends.
                if (!scroller.o) {
                    return;
                }
                boolean armed = scroller.m;
                F.a_2 state = scroller.a;
                // The first tick after arming resets the timing state so elapsed time is measured
                // from now.
                if (armed) {
                    scroller.m = false;
                    state.getClass();
                    long start = state.e = AnimationUtils.currentAnimationTimeMillis();
                    state.g = -1L;
                    state.f = start;
                    state.h = 0.5f;
                }
                // Stop once g is set and more than i ms have passed since it, or when e() reports
                // nothing left to scroll.
                if (state.g > 0 && AnimationUtils.currentAnimationTimeMillis() > state.g + state.i) {
                    scroller.o = false;
                } else if (!scroller.e()) {
                    scroller.o = false;
                } else {
                    boolean armedCancel = scroller.n;
                    View target = scroller.c;
                    // A single ACTION_CANCEL (action 3) is sent once per arming, so the view drops
                    // the touch sequence it was tracking before the list moves.
                    if (armedCancel) {
                        scroller.n = false;
                        long now = SystemClock.uptimeMillis();
                        MotionEvent event = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                        target.onTouchEvent(event);
                        event.recycle();
                    }
                    // f is still 0 only if the arming step never ran for this state.
                    if (state.f == 0) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long t = AnimationUtils.currentAnimationTimeMillis();
                    float normalizedTime = state.a(t);
                    long dt = t - state.f;
                    state.f = t;
                    // The weight 4x - 4x² is 0 at x = 0 and x = 1 and peaks at 1 when x = 0.5.
                    // Example: x = 0.5, dt = 16 ms, d = 2 gives 32 px; x = 0.25 gives 0.75 × 32 =
                    // 24 px. The int cast truncates toward zero.
                    int delta = (int) (dt * (normalizedTime * 4.0f + -4.0f * normalizedTime * normalizedTime) * state.d);
                    scroller.q.scrollListBy(delta);
                    WeakHashMap weakHashMap = L_2.a;
                    // Reposting for the next animation frame keeps this loop running until one of
                    // the stop conditions above clears o.
                    target.postOnAnimation(this);
                }
                return;
            }
            case 2: {
                Log.d("Tools.CompassLocationManager", "delayed startLocationUpdatesAction() run()");
                CompassLocationManager mgr = (CompassLocationManager) this.arg;
                LocationManager lm = mgr.locationManager;
                Log.i("Tools.CompassLocationManager", "startLocationUpdatesAction mIsLocListRegistered: " + mgr.listRegistered);
                Context context = mgr.context;
                // 0 means granted. Bit 32 of statusFlags records a missing fine-location
                // permission and is cleared again once the permission is present.
                int fineGranted = context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
                LocationUpdateTarget callback = mgr.callback;
                if (fineGranted != 0) {
                    Log.e("Tools.CompassLocationManager", "startLocationUpdatesAction NO PERMISSION_GRANTED ");
                    mgr.statusFlags |= 32;
                    ((TelvaTraCocktailProvider) callback).onLocationError(context, mgr.statusFlags);
                    return;
                }
                mgr.statusFlags &= -33;
                boolean hoverSupported = ToolsUtils.supportsSPenHover;
                LocationManager providerLm = (LocationManager) context.getSystemService("location");
                boolean gpsEnabled = providerLm.isProviderEnabled("gps");
                Log.i("Tools.CompassLocationManager", "startLocationUpdatesAction isGPSEnable: " + gpsEnabled + " mIsNetWorkEnable: " + mgr.networkEnabled);
                // Any exception while querying providers or registering logs and returns before
                // listRegistered is set, and no error callback is made.
                try {
                    List providers = lm.getProviders(true);
                    if (providers == null || providers.size() <= 0) {
                        Log.i("Tools.CompassLocationManager", "startLocationUpdatesAction NO Location Providers available !!!");
                        return;
                    }
                    Iterator iter = providers.iterator();
                    while (iter.hasNext()) {
                        Log.i("Tools.CompassLocationManager", "startLocationUpdatesAction providers: " + ((String) iter.next()));
                    }
                    boolean hasFusedProvider = providers.contains("fused");
                    LocationUpdateListener updateListener = mgr.listener;
                    // With a fused provider, one criteria-based request is made at 10 s / 1000 m.
                    // Otherwise network and GPS each register at 1 s / 1000 m, but only if enabled
                    // and listed. If neither is, nothing registers, yet listRegistered is still
                    // set below.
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
                    Log.e("Tools.CompassLocationManager", "startLocationUpdatesAction exception ", e);
                    return;
                }
                mgr.listRegistered = true;
                // Permission is checked again before cached fixes are read.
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
                            // This keeps the fix with the smallest accuracy value across all
                            // enabled providers and skips null fixes. On equal accuracy the
                            // earlier provider is kept.
                            if (candidate != null && (bestKnownLocation == null || candidate.getAccuracy() < bestKnownLocation.getAccuracy())) {
                                Log.i("Tools.CompassLocationManager", "getLastKnownLocation location taken from: " + provider);
                                bestKnownLocation = candidate;
                            }
                        }
                    }
                    // A cached fix notifies listeners, starts the address lookup and skips the
                    // error callback. Every other path after registration ends in onLocationError
                    // with the current flags.
                    if (bestKnownLocation != null) {
                        mgr.lastLocation = bestKnownLocation;
                        Log.i("Tools.CompassLocationManager", "lastKnownLocation " + mgr.lastLocation.getProvider());
                        // Coordinates are logged only while ConstantsHolder.debugEnabled is set.
                        if (ConstantsHolder.debugEnabled) {
                            Log.i("Tools.CompassLocationManager", "lastKnownLocation " + mgr.lastLocation.getLatitude());
                            Log.i("Tools.CompassLocationManager", "lastKnownLocation " + mgr.lastLocation.getLongitude());
                        }
                        mgr.notifyLocationChanged();
                        mgr.lookupAddress(mgr.lastLocation);
                        return;
                    }
                    Log.e("Tools.CompassLocationManager", "NO lastKnownLocation ");
                }
                ((TelvaTraCocktailProvider) callback).onLocationError(context, mgr.statusFlags);
                return;
            }
            case 3: {
                CounterView counter = (CounterView) this.arg;
                InputMethodManager imm = counter.inputMethodManager;
                // The keyboard is requested only when an input method manager is present.
                if (imm != null) {
                    imm.showSoftInput(counter.inputField, 0);
                }
                return;
            }
            case 4: {
                ((O.d_2) this.arg).V();
                return;
            }
            case 5: {
                t_2 view = (t_2) this.arg;
                ViewGroup filterTarget = view.a0;
                filterTarget.focusableViewAvailable(filterTarget);
                return;
            }
            case 6: {
                ((w_2) this.arg).i();
                return;
            }
            case 7: {
                R.o_2 panelViews = (R.o_2) this.arg;
                int mode = panelViews.A;
                ValueAnimator animator = panelViews.z;
                // Mode 1 cancels the running animation first; mode 2 keeps it as is; any other
                // mode returns untouched. Both handled modes move to 3 and animate from the
                // current value down to 0 over 500 ms.
                if (mode == 1) {
                    animator.cancel();
                } else if (mode != 2) {
                    return;
                }
                panelViews.A = 3;
                Object value = animator.getAnimatedValue();
                // The cast requires the animator's values to be floats.
                Float startValue = (Float) value;
                animator.setFloatValues(startValue.floatValue(), 0.0f);
                animator.setDuration(500);
                animator.start();
                return;
            }
            case 8: {
                ((StaggeredGridLayoutManager) this.arg).v0();
                return;
            }
            case 9: {
                DeferredTask task = (DeferredTask) this.arg;
                // finish() runs only if run() returns normally.
                task.run();
                task.finish();
                return;
            }
            case 10: {
                // Only two exact failures are swallowed: the state-loss IllegalStateException and
                // the NPE for a missing fragment host. Any other message is rethrown.
                try {
                    androidx.activity.k_2.e((androidx.activity.k_2) this.arg);
                } catch (IllegalStateException e) {
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                } catch (NullPointerException nd) {
                    if (!TextUtils.equals(nd.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw nd;
                    }
                }
                return;
            }
            case 11: {
                androidx.fragment.app.p_2 fragment = (androidx.fragment.app.p_2) this.arg;
                fragment.Z.onDismiss(fragment.h0);
                return;
            }
            case 12: {
                u_2 tu = (u_2) this.arg;
                if (tu.J != null) {
                    tu.f().getClass();
                }
                return;
            }
            case 13: {
                ((O_2) this.arg).z(true);
                return;
            }
            case 14: {
                y_2 holder = (y_2) this.arg;
                // A null result delivers nothing. Otherwise a non-null value in a goes to success
                // listeners; if a is null, the error in b goes to failure listeners.
                c0.w_2 result = ((y_2) this.arg).d;
                if (result != null) {
                    if (result.a != null) {
                        Object composition = result.a;
                        synchronized (holder) {
                            // The copy is taken under the holder's lock, so listeners added or
                            // removed during these callbacks do not change this pass.
                            ArrayList listeners = new ArrayList(((y_2) this.arg).a);
                            Iterator iter = listeners.iterator();
                            while (iter.hasNext()) {
                                c0.u_2 listener = (c0.u_2) iter.next();
                                listener.a(composition);
                            }
                        }
                    } else {
                        Throwable error = result.b;
                        synchronized (holder) {
                            ArrayList listeners = new ArrayList(((y_2) this.arg).b);
                            // With no failure listener the error is logged only once. The message
                            // is recorded in the shared warnings set, and later errors of this
                            // kind are dropped silently.
                            if (listeners.isEmpty()) {
                                o0.b.a.getClass();
                                HashSet warnings = o0.a_2.a;
                                if (!warnings.contains("Lottie encountered an error but no failure listener was added:")) {
                                    Log.w("LOTTIE", "Lottie encountered an error but no failure listener was added:", error);
                                    warnings.add("Lottie encountered an error but no failure listener was added:");
                                }
                            } else {
                                Iterator iter = listeners.iterator();
                                while (iter.hasNext()) {
                                    c0.u_2 listener = (c0.u_2) iter.next();
                                    listener.a(error);
                                }
                            }
                        }
                    }
                    return;
                }
                return;
            }
            case 15: {
                Log.i("Tools.QuickToolsPanelView", "run() Refresh panel to detect no BroadcastDelays");
                Intent action = new Intent("com.sec.android.app.telvatra.PANEL_CHANGE");
                // setClass makes the broadcast explicit, so it goes only to the provider class.
                action.setClass(QuickToolsPanelView.getContext((QuickToolsPanelView) this.arg), TelvaTraCocktailProvider.class);
                action.setFlags(268435488);
                QuickToolsPanelView targetView = (QuickToolsPanelView) this.arg;
                int activePanel = QuickToolsPanelView.getActivePanel(targetView);
                action.putExtra("selected_panel", activePanel);
                action.putExtra("panel_change_time", System.currentTimeMillis());
                Context context = QuickToolsPanelView.getContext((QuickToolsPanelView) this.arg);
                context.sendBroadcast(action);
                // The locale-changed state is reset only after the broadcast has been sent.
                QuickToolsPanelView.resetLocaleChanged((QuickToolsPanelView) this.arg);
                return;
            }
            default: {
                f.a_2 hold = (f.a_2) this.arg;
                int currentOrientation = hold.b.a.getResources().getConfiguration().orientation;
                f.g delegate = hold.b;
                // Padding is redone only when the orientation differs from the one recorded in K.
                // K is refreshed on every run, so a repeat run in the same orientation does
                // nothing.
                if (currentOrientation != delegate.K) {
                    Window window = delegate.c;
                    View decor = window.findViewById(2131296496);
                    View frame = window.findViewById(2131296483);
                    View layout = decor.findViewById(2131296613);
                    View left = decor.findViewById(2131296539);
                    View insets = decor.findViewById(2131296621);
                    View right = decor.findViewById(2131296333);
                    View topMenu = decor.findViewById(2131296395);
                    View toolbar = decor.findViewById(2131296369);
                    boolean isTopVisible = topMenu != null && topMenu.getVisibility() != 8;
                    boolean isLeftVisible = insets != null && insets.getVisibility() != 8;
                    boolean isTopBarVisible = toolbar != null && toolbar.getVisibility() != 8;
                    View statusBar = delegate.C;
                    boolean isStatusBarVisible = statusBar != null && statusBar.getVisibility() != 8;
                    Resources resources = delegate.a.getResources();
                    if (frame != null) {
                        // The frame gets no top padding when statusBar is visible, or when topMenu
                        // is visible while insets and toolbar are not. Otherwise it gets the
                        // dimension-resource padding.
                        if ((isTopVisible && !isLeftVisible && !isTopBarVisible) || isStatusBarVisible) {
                            frame.setPadding(0, 0, 0, 0);
                        } else {
                            int topStatusBarPadding = resources.getDimensionPixelSize(2131099993);
                            frame.setPadding(0, topStatusBarPadding, 0, 0);
                        }
                    }
                    if (layout != null) {
                        int leftRightPadding = resources.getDimensionPixelSize(2131099989);
                        // The bottom padding is dropped only when topMenu and insets are both
                        // visible and toolbar is not.
                        if (!isTopVisible || !isLeftVisible || isTopBarVisible) {
                            int bottomPadding = resources.getDimensionPixelSize(2131099992);
                            layout.setPadding(leftRightPadding, 0, leftRightPadding, bottomPadding);
                        } else {
                            layout.setPadding(leftRightPadding, 0, leftRightPadding, 0);
                        }
                    }
                    if (left != null) {
                        int leftPadding = resources.getDimensionPixelSize(2131099962);
                        int topPadding = resources.getDimensionPixelSize(2131099961);
                        int bottomPadding = resources.getDimensionPixelSize(2131099957);
                        left.setPadding(leftPadding, 0, topPadding, bottomPadding);
                    }
                    if (right != null) {
                        int horizontalPadding = resources.getDimensionPixelSize(2131099966);
                        int bottomPadding = resources.getDimensionPixelSize(2131099965);
                        right.setPadding(horizontalPadding, 0, horizontalPadding, bottomPadding);
                    }
                    // Relayout is requested so the new paddings take effect.
                    hold.a.requestLayout();
                }
                delegate.K = delegate.a.getResources().getConfiguration().orientation;
                return;
            }
        }
    }
}
