/*
 * Keeps the app's quick tool settings in memory and mirrors changes into SharedPreferences.
 * TelvaTraStates builds the one instance and fills its fields from stored preferences, so
 * getInstance must record a context before that build can run. Each setter except setTimestamp
 * writes its key with apply() and updates the matching field, while getters read only the
 * in-memory copy.
 */
package app.telvatra;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.lang.ref.WeakReference;

public final class TelvaTraPrefs /* Annotation: State manager for TelvaTra */ {

/**
 * Read by TelvaTraStates' static initializer; held weakly, so once the context is collected get()
 * returns null.
 */
public static /* Annotation: Weak context reference */ WeakReference contextRef;

/**
 * Set by TelvaTraStates to the default shared preferences; every setter but setTimestamp
 * dereferences it.
 */
public /* Annotation: Preference storage instance */ SharedPreferences prefs;
public long panelChangeTime;
public int activePanel;
public boolean locationGranted;
public int rulerMode;
public int counterMaxValue;
public int counterValue;
public String counterStatus;
public String vibrationStatus;
/**
 * 1 means broadcast delays exist and 2 means none, as written by setNoBroadcastDelay; 0 is only
 * the pre-load default.
 */
public int broadcastState;
public int locationDataGranted;
public float calibrationCm;
/**
 * Persisted under the key calibrate_prefs_mm, both in setCalibration and when loaded.
 */
public float calibrationIn;
public int firstLaunch;
public int compassHelpMsg;
/**
 * Five slots; only index 4 is filled, from a string resource.
 */
public String[] panelLabels;

/**
 * The context is stored before state is read, so TelvaTraStates' initializer can use it on the
 * first call. Later calls only replace the reference and return the same instance.
 */
public static TelvaTraPrefs getInstance(final Context context) {
contextRef = new WeakReference(context);
return TelvaTraStates.state;
}

public final int getActivePanel() {
return this.activePanel;
}

public final int getCompassHelpMsg() {
return this.compassHelpMsg;
}

/**
 * If activePanel is -1 or 5 and up, getPanelLabel yields an empty string.
 */
public final String getActiveLabel() {
return this.getPanelLabel(this.getActivePanel());
}

/**
 * Only state 2 counts; 0 and 1 both give false.
 */
public final boolean isBroadcastEnabled() {
return this.broadcastState == 2;
}

public final boolean isNoBroadcastDelay() {
return this.isBroadcastEnabled();
}

public final void setActivePanel(final int activePanelIdx) {
final SharedPreferences.Editor edit = this.prefs.edit();
// apply() queues the disk write asynchronously, so the field is updated at once without waiting
// for it.
edit.putInt("quick_tool_active_panel_pref", activePanelIdx).apply();
this.activePanel = activePanelIdx;
}

/**
 * Uses three separate editors, each applied on its own, for the cm, inch and first-launch keys.
 */
public final void setCalibration(final float cmValue, final float inValue, final int firstLaunch) {
Log.d("Tools.TelvaTraProviderStateManager", "setCalibrateRulerMeasurementStatus mCalibrationCM :" + cmValue + " mCalibrationIN :" + inValue);
final SharedPreferences sp = this.prefs;
final SharedPreferences.Editor edit = sp.edit();
edit.putFloat("calibrate_prefs_cm", cmValue).apply();
final SharedPreferences sp1 = this.prefs;
final SharedPreferences.Editor edit2 = sp1.edit();
edit2.putFloat("calibrate_prefs_mm", inValue).apply();
final SharedPreferences sp2 = this.prefs;
final SharedPreferences.Editor edit3 = sp2.edit();
edit3.putInt("is_first_launch", firstLaunch).apply();
this.calibrationCm = cmValue;
this.calibrationIn = inValue;
this.firstLaunch = firstLaunch;
}

public final void setCounterModeStatus(final String counterStatus) {
final SharedPreferences.Editor edit = this.prefs.edit();
edit.putString("quick_tool_counter_mode_status_pref", counterStatus).apply();
this.counterStatus = counterStatus;
}

public final void setCounterMaxValue(final int counterMaxValue) {
final SharedPreferences.Editor edit = this.prefs.edit();
edit.putInt("quick_tool_counter_mode_pref", counterMaxValue).apply();
this.counterMaxValue = counterMaxValue;
}

public final void setCounterValue(final int counterValue) {
final SharedPreferences.Editor edit = this.prefs.edit();
edit.putInt("quick_tool_counter_value_pref", counterValue).apply();
this.counterValue = counterValue;
}

public final void setCounterVibrationStatus(final String vibrationStatus) {
final SharedPreferences.Editor edit = this.prefs.edit();
edit.putString("quick_tool_counter_vibration_status_pref", vibrationStatus).apply();
this.vibrationStatus = vibrationStatus;
}

public final void setLocationPermissionGranted(final boolean isPermissionGranted) {
final SharedPreferences.Editor edit = this.prefs.edit();
edit.putBoolean("compass_location_permission_granted_pref", isPermissionGranted).apply();
this.locationGranted = isPermissionGranted;
}

public final void setNoBroadcastDelay(final boolean noDelay) {
// true stores 2 and false stores 1, so after any call broadcastState is never 0.
int i = 1;
if (noDelay) {
i = 2;
}
this.broadcastState = i;
final SharedPreferences.Editor edit = this.prefs.edit();
edit.putInt("no_broadcast_delays_exist_pref", this.broadcastState).apply();
}

public final void setRulerMode(final int rulerMode) {
final SharedPreferences.Editor edit = this.prefs.edit();
edit.putInt("quick_tool_ruler_mode_pref", rulerMode).apply();
this.rulerMode = rulerMode;
}

/**
 * Kept in memory only; nothing is written to preferences.
 */
public final void setTimestamp(final long timestamp) {
this.panelChangeTime = timestamp;
}

public final String getPanelLabel(int panelIdx) {
// Indices 0 to 4 read the array and anything else gives "" instead of throwing; slots 0 to 3 can
// still return null.
if (panelIdx >= 0 && panelIdx < 5) {
return this.panelLabels[panelIdx];
}
return "";
}

public final String getCompassHelpMessage(int panelIdx) {
return this.getPanelLabel(panelIdx);
}
}
