/*
 * Creates the TelvaTraPrefs instance in a static initializer that the JVM runs once. It sets
 * defaults, reads every stored preference from the default SharedPreferences of the context held
 * in TelvaTraPrefs.contextRef, then loads panel label 4 from resources. TelvaTraPrefs.getInstance
 * sets contextRef before touching state, which is what lets this initializer find a context.
 */
package app.telvatra;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Builds the single shared TelvaTraPrefs the first time this class is accessed.
 */
public abstract class TelvaTraStates /* Annotation: Configuration constants holder */ {

/**
 * Assigned only as the last step, after every field has been loaded.
 */
public static final TelvaTraPrefs state;

static {
final TelvaTraPrefs stateListener = new TelvaTraPrefs();
// These defaults are overwritten by the stored values read below. Only compassHelpMsg survives, and
// panel labels 0 to 3 stay null.
stateListener.activePanel = -1;
stateListener.rulerMode = 0;
stateListener.panelLabels = new String[5];
stateListener.compassHelpMsg = 0;
stateListener.counterMaxValue = 100;
stateListener.counterStatus = "OFF";
stateListener.broadcastState = 0;
stateListener.locationGranted = false;
stateListener.vibrationStatus = "ON";
Log.d("Tools.TelvaTraProviderStateManager", "TelvaTraProviderStateManager created");
// TelvaTraPrefs.contextRef must already point to a live context. Otherwise class initialization
// throws, and the class stays unusable afterwards.
final WeakReference weakRef = TelvaTraPrefs.contextRef;
final Context mContext = (Context) weakRef.get();
final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
stateListener.prefs = pref;
// A missing key falls back to 1, meaning delays exist.
stateListener.broadcastState = Integer.valueOf(stateListener.prefs.getInt("no_broadcast_delays_exist_pref", 1));
final SharedPreferences pref1 = stateListener.prefs;
// When no panel was saved, the fallback comes from ConstantsHolder.counter.
stateListener.activePanel = Integer.valueOf(pref1.getInt("quick_tool_active_panel_pref", ConstantsHolder.counter));
final SharedPreferences pref2 = stateListener.prefs;
stateListener.locationGranted = Boolean.valueOf(pref2.getBoolean("compass_location_permission_granted_pref", false));
final SharedPreferences pref3 = stateListener.prefs;
// Falls back to -1, not the 0 set above, when the key is missing.
stateListener.rulerMode = Integer.valueOf(pref3.getInt("quick_tool_ruler_mode_pref", -1));
final SharedPreferences pref4 = stateListener.prefs;
stateListener.counterMaxValue = Integer.valueOf(pref4.getInt("quick_tool_counter_mode_pref", 100));
final SharedPreferences pref5 = stateListener.prefs;
stateListener.counterStatus = pref5.getString("quick_tool_counter_mode_status_pref", "OFF");
final SharedPreferences pref6 = stateListener.prefs;
// Both calibration values read as 0 until setCalibration has stored them.
stateListener.calibrationCm = Float.valueOf(pref6.getFloat("calibrate_prefs_cm", 0.000f));
final SharedPreferences pref7 = stateListener.prefs;
// Read from calibrate_prefs_mm, the same key setCalibration writes inches to.
stateListener.calibrationIn = Float.valueOf(pref7.getFloat("calibrate_prefs_mm", 0.000f));
final SharedPreferences pref8 = stateListener.prefs;
// TelvaTraPrefs has no setter for this field; it is only loaded here.
stateListener.locationDataGranted = Integer.valueOf(pref8.getInt("quick_tool_location_data_granted_pref", 0));
final SharedPreferences pref9 = stateListener.prefs;
// A missing key reads as 1.
stateListener.firstLaunch = Integer.valueOf(pref9.getInt("is_first_launch", 1));
final SharedPreferences pref10 = stateListener.prefs;
stateListener.counterValue = Integer.valueOf(pref10.getInt("quick_tool_counter_value_pref", 0));
final SharedPreferences pref11 = stateListener.prefs;
stateListener.vibrationStatus = pref11.getString("quick_tool_counter_vibration_status_pref", "ON");
final WeakReference wr3 = TelvaTraPrefs.contextRef;
// Obtain application resources | resource access
final Context context = (Context) wr3.get();
final Resources res = context.getResources();
// Only slot 4 is filled; the others keep their null entries.
stateListener.panelLabels[4] = res.getString(2131558542);
state = stateListener;
}
}
