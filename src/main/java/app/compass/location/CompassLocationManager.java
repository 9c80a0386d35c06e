/*
 * Holds one shared location state for the compass: the last fix, its address, location and network
 * on/off flags, and statusFlags. statusFlags is an error bit set where 4 means no geocoder or bad
 * coordinates, 8 no address service, 16 location off and 32 no permission. startLocationUpdates
 * reads the location mode and connectivity and reports errors through the callback. If the
 * listener is not registered, it then posts a DispatchRunnable after 500 ms; stopLocationUpdates
 * removes the listener. Each fix from LocationUpdateListener is stored, pushed to the provider by
 * notifyLocationChanged and passed to lookupAddress. Error reports cast the callback to
 * TelvaTraCocktailProvider, so it must be one.
 */
package app.compass.location;

import app.telvatra.ConstantsHolder;
import app.telvatra.TelvaTraPrefs;

import app.tasks.DispatchRunnable;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.sec.android.app.telvatra.TelvaTraCocktailProvider;

/** Singleton class that notifies listeners of compass location changes. */
public final class CompassLocationManager
{
    private static final String TAG = "Tools.CompassLocationManager";

    /**
     * get instance of {@code CompassLocationManager}
     */
    public static CompassLocationManager getInstance(Context context,
                                        LocationUpdateTarget callback) {
        // Created on the first call only. Later calls return the same instance and ignore their
        // context, so the first context is kept for as long as the instance lives.
        if (instance == null) {
            CompassLocationManager manager = new CompassLocationManager();
            // The placeholder keeps lastLocation non-null from the start; notifyLocationChanged
            // does not count it as a real fix.
            manager.lastLocation = new Location("dummy_provider");
            manager.address = null;
            manager.networkEnabled = false;
            manager.locationEnabled = false;
            // The no-argument Handler binds to the looper of the thread making the first call, so
            // posted runnables run there.
            manager.handler = new Handler();
            manager.listener = new LocationUpdateListener(manager);
            manager.context = context;
            manager.callback = callback;
            manager.locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Asks for a fine fix with high horizontal accuracy, without altitude or bearing, and
            // allows cost.
            Criteria criteria = new Criteria();
            manager.criteria = criteria;
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
            instance = manager;
        }
        // A manager first made without a callback (CompassView.onHideQuickToolsPanel) takes the
        // provider's, or its error reports would have no target.
        if (instance.callback == null) {
            instance.callback = callback;
        }
        return instance;
    }

    /** Returns the last address when both network and location are enabled. */
    public final String getAddress() {
        Log.d(TAG, "getAddress mIsNetWorkEnable: " + networkEnabled);
        // Both flags are set only by startLocationUpdates, so before it runs this returns null
        // even if an address is stored.
        return networkEnabled && locationEnabled ? address : null;
    }

    /**
     * Starts an address lookup for the given location.
     * @param location - location to look up
     */
    public final void lookupAddress(Location location) {
        // Without a geocoder backend, bit 4 is reported and no task starts.
        if (!Geocoder.isPresent()) {
            Log.e(TAG, "getAddressFromLocation Geocoder not availabe ");
            statusFlags |= 4; // geocoder not available
            ((TelvaTraCocktailProvider) callback).onLocationError(context, statusFlags);
            return;
        }
        // networkEnabled reflects the last startLocationUpdates check, not the current connection.
        if (!networkEnabled) {
            Log.e(TAG, "getAddressFromLocation Network disabled ");
            // Bit 4 is cleared so only the address-service error is shown.
            statusFlags &= ~4;
            statusFlags |= 8;  // address service not available
            ((TelvaTraCocktailProvider) callback).onLocationError(context, statusFlags);
            return;
        }
        // 12 is bits 4 and 8; they are cleared so stale lookup errors do not outlive a new
        // attempt.
        statusFlags &= ~12; // clear the address lookup error bits
        // An unfinished lookup is cancelled, so only the newest location's address reaches
        // onPostExecute.
        if (addressTask != null && addressTask.getStatus() != AsyncTask.Status.FINISHED) {
            addressTask.cancel(true);
        }
        // AsyncTask.execute returns the task itself, so addressTask tracks the running lookup.
        addressTask = new AddressLookupTask(this).execute(new Location[]{location});
    }

    /** The provider's name for lookupAddress (a new address for a changed locale). */
    public final void requestAddress(Location location) {
        lookupAddress(location);
    }

    /** Gets the {@link #lastLocation} value when location is enabled. */
    public final Location getLocation() {
        Log.d(TAG, "getLocation mIsLocationEnable: " + locationEnabled);
        // Once location is on, this can return the placeholder Location until a real fix arrives.
        return locationEnabled ? lastLocation : null;
    }

    /** Pushes the new location to the quick tool panel. */
    public final void notifyLocationChanged() {
        Log.i(TAG, "locationChangedUpdate: ");
        // A real fix, not the placeholder the manager starts with.
        hasLocation = lastLocation != null && !"dummy_provider".equals(lastLocation.getProvider());
        // With a null location, nothing is sent and the flags stay as they were.
        if (lastLocation != null) {
            LocationUpdateTarget callback = this.callback;
            if (callback != null) {
                // 48 is bits 16 and 32, cleared before the flags feed the help message.
                statusFlags &= ~48; // clear location-disabled and no-permission bits
                TelvaTraCocktailProvider provider = (TelvaTraCocktailProvider) callback;
                if (ConstantsHolder.debugEnabled) {
                    Log.i("Tools.TelvaTraCocktailProvider", "onLocationChanged location: " + lastLocation);
                } else {
                    Log.i("Tools.TelvaTraCocktailProvider", "onLocationChanged");
                }
                Context context = this.context;
                // prefs is refreshed first. The update is sent only when broadcast delay is off.
                if ((provider.prefs = TelvaTraPrefs.getInstance(context)).isNoBroadcastDelay()) {
                    Bundle bundle = new Bundle();
                    // Status 1 marks a location update; address updates send 2.
                    bundle.putInt("update_status", 1);
                    bundle.putInt("which_panel_to_update", 0);
                    bundle.putParcelable("update_value_location", lastLocation);
                    bundle.putInt("selected_panel", provider.prefs.activePanel);
                    // This is the same instance, so the flags read here are the ones just cleared.
                    int locationError = getInstance(context, provider).statusFlags;
                    Log.i("Tools.TelvaTraCocktailProvider",
                            "onLocationAddressChanged getLastLocationError: " + locationError
                            + " mCompassHelpMsg: " + provider.prefs.compassHelpMsg);
                    // 0x3c clears help bits 4 to 32 before updateCompassHelpMessage receives the
                    // current errors.
                    provider.prefs.compassHelpMsg &= ~0x3c;
                    provider.updateCompassHelpMessage(context, locationError);
                    bundle.putInt("update_value_set_compass_help_message_bit", provider.prefs.compassHelpMsg);
                    TelvaTraPrefs prefs = provider.prefs;
                    bundle.putString("update_value_set_compass_help_message",
                            prefs.getCompassHelpMessage(prefs.activePanel));
                    bundle.putBoolean("should_compass_button_displayed", provider.shouldDisplayCompassButton());
                    bundle.putBoolean("isNoBroadcastDelay", provider.prefs.isNoBroadcastDelay());
                    TelvaTraPrefs currentPrefs = provider.prefs;
                    TelvaTraCocktailProvider.sendPanelUpdate(context, bundle,
                            currentPrefs.getCompassHelpMessage(currentPrefs.activePanel));
                }
            }
        }
    }

    /** Initiate a location update. */
    public final void startLocationUpdates() {
        Log.i(TAG, "startLocationUpdates mIsLocListRegistered: " + listRegistered);
        // Drops any pending registration post, so repeated starts do not stack runnables.
        handler.removeCallbacksAndMessages(null);
        Context context = this.context;
        int locationMode;
        try {
            // A location_mode of 0 means off; a missing setting is treated as 0, that is, off.
            locationMode = Settings.Secure.getInt(context.getContentResolver(), "location_mode");
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Tools.Utils", "isLocationEnabled SettingNotFoundException", e);
            locationMode = 0;
        }
        locationEnabled = locationMode != 0;
        LocationUpdateTarget callback = this.callback;
        if (!locationEnabled) {
            Log.e(TAG, "startLocationUpdates LOCALIZATION DISABLED");
            // With location off, bit 16 is reported and the method returns before the network
            // check and registration.
            statusFlags |= 16; // location disabled
            ((TelvaTraCocktailProvider) callback).onLocationError(context, statusFlags);
            return;
        }
        statusFlags &= ~16;
        boolean networkEnable = false;
        ConnectivityManager connManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = null;
        if (connManager != null) {
            // Any one network in the CONNECTED state counts as network available.
            info = connManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        networkEnable = true;
                        break;
                    }
                }
            }
            networkEnabled = networkEnable;
        } else {
            networkEnabled = false;
        }
        // No network only disables address lookup; the start continues toward registration below.
        if (!networkEnable) {
            Log.e(TAG, "startLocationUpdates NETWORK DISABLED");
            statusFlags |= 8; // address service not available
            ((TelvaTraCocktailProvider) callback).onLocationError(context, statusFlags);
        } else {
            statusFlags &= ~8;
        }
        // The 500 ms post is dropped if a later start or stop runs first, since both clear the
        // handler.
        if (!listRegistered)
            handler.postDelayed(new DispatchRunnable(2, this), 500L);
    }

    /** Stop a location update. */
    public final void stopLocationUpdates() {
        Log.i(TAG, "stopLocationUpdates mIsLocListRegistered: " + listRegistered);
        // Cancels a pending registration, so a stop right after a start leaves nothing posted.
        handler.removeCallbacksAndMessages(null);
        if (listRegistered) {
            Context context = this.context;
            // Without fine-location permission, bit 32 is reported, removeUpdates is skipped and
            // listRegistered stays true.
            if (context.checkSelfPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "stopLocationUpdates NO PERMISSION_GRANTED ");
                statusFlags |= 32; // location permission not granted
                ((TelvaTraCocktailProvider) callback).onLocationError(context, statusFlags);
            } else {
                locationManager.removeUpdates(listener);
                listRegistered = false;
            }
        }
    }

    /**
     * Last address set by AddressLookupTask; read through getAddress.
     */
    public String address;
    public AsyncTask addressTask;
    public Context context;
    public Criteria criteria;
    public LocationUpdateTarget callback;
    public Handler handler;
    /**
     * Cleared only when updates are removed; while true, startLocationUpdates posts nothing.
     */
    public boolean listRegistered;
    public boolean locationEnabled;
    public LocationManager locationManager;
    public LocationUpdateListener listener;
    public boolean networkEnabled;
    public Location lastLocation;
    public boolean hasLocation;
    /**
     * Error bit set shared with AddressLookupTask; see the bit meanings above.
     */
    public int statusFlags;
    /**
     * The single shared manager returned by getInstance.
     */
    public static CompassLocationManager instance;
}
