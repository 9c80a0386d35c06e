/*
 * Turns a location into a short place name off the UI thread and hands the result to the provider
 * on the UI thread. doInBackground geocodes the first location and joins locality and country. A
 * geocoder failure publishes an error bit, which onProgressUpdate ORs into the manager's
 * statusFlags and reports through its callback. onPostExecute stores a non-null result on the
 * manager and clears the lookup error bits. When the provider's prefs allow no broadcast delay, it
 * also sends a panel update carrying the address and help message. The manager cancels an
 * unfinished task before starting the next one.
 */
package app.compass.location;

import app.telvatra.ConstantsHolder;
import app.telvatra.TelvaTraPrefs;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.sec.android.app.telvatra.TelvaTraCocktailProvider;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/** {@link AsyncTask} implementation for fetching address information based
 *  on the given coordinates. */
public final class AddressLookupTask extends AsyncTask {

    /**
     * Looks up the locality and country of the first given location.
     * @return the address text, or null when none was found
     */
    @Override
    public Object doInBackground(Object[] locations) {
        Log.d(TAG, "GetAddressFromLocationTask doInBackground");
        CompassLocationManager manager = this.manager;
        Context context = manager.context;
        // The default locale is used, so place names come back in the device language.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        String addressText = null;
        List<Address> addresses = null;

        try {
            // The array must be a Location[], as lookupAddress passes. Only its first element is
            // used, and at most one result is requested.
            addresses = geocoder.getFromLocation(
                ((Location[])locations)[0].getLatitude(),
                ((Location[])locations)[0].getLongitude(), 1);
        } catch (IOException e) {
            // On failure addresses stays null, so the no-address branch runs and null is returned.
            // The error bit is set and reported on the UI thread, in onProgressUpdate.
            Log.e(TAG, "Sorry, the Address service is not available", e);
            publishProgress(8);
        } catch (IllegalArgumentException e2) {
            // Coordinates are written to the log only in debug builds.
            if (ConstantsHolder.debugEnabled) {
                Log.e(TAG, "Invalid latitude or longitude used. Latitude = " +
                        ((Location[])locations)[0].getLatitude() + ", Longitude = " +
                        ((Location[])locations)[0].getLongitude(), e2);
            } else {
                Log.e(TAG, "Invalid latitude or longitude used.", e2);
            }
            // Invalid coordinates report bit 4, the same bit lookupAddress sets when no geocoder
            // exists.
            publishProgress(4);
        }

        // A cancelled task builds no text and returns null, as for an empty result.
        if (addresses != null && (addresses.size() != 0) && !isCancelled()) {
            Address address = addresses.get(0);
            if (ConstantsHolder.debugEnabled) {
                Log.i(TAG, "GetAddressFromLocationTask address is: " + address.toString());
            } else {
                Log.i(TAG, "GetAddressFromLocationTask address");
            }

            // The separator goes only between the two parts. Locality "Lyon" and country "France"
            // give "Lyon", separator, "France". A country alone gives just "France". Neither part
            // gives an empty string, which is not null and is still delivered.
            boolean newLineAllowed = false;
            StringBuilder stringBuilder = new StringBuilder();
            String lineSeparator = System.getProperty("line.separator");

            if (address.getLocality() != null) {
                stringBuilder.append(address.getLocality());
                newLineAllowed = true;
            }

            if (address.getCountryName() != null) {
                if (newLineAllowed)
                    stringBuilder.append(lineSeparator);
                stringBuilder.append(address.getCountryName());
            }
            if (ConstantsHolder.debugEnabled) {
                Log.d(TAG, "GetAddressFromLocationTask returned addresses text is: " + stringBuilder.toString());
            }
            addressText = stringBuilder.toString();
        } else {
            if (ConstantsHolder.debugEnabled) {
                Log.i(TAG, "Sorry, no address found addresses: " + addresses);
            } else {
                Log.e(TAG, "Sorry, no address found");
            }
        }

        // The result is null on a geocoder error, no result, or cancellation.
        return addressText;
    }

    /**
     * Sets a lookup error bit and reports it, on the UI thread as the other status changes are,
     * unless a newer lookup has cancelled this task.
     */
    @Override
    public void onProgressUpdate(Object[] errorBits) {
        if (!isCancelled()) {
            // Bits are ORed in, so earlier errors stay set until a later success or lookup clears
            // them.
            manager.statusFlags |= (Integer) errorBits[0];
            manager.callback.onLocationError(manager.context, manager.statusFlags);
        }
    }

    /** Stores the found address and pushes it to the quick tool panel. */
    @Override
    public void onPostExecute(Object addressObject) {
        String address = (String) addressObject;
        // A null result leaves the stored address and the error flags unchanged.
        if (address != null) {
            CompassLocationManager manager = this.manager;
            LocationUpdateTarget callback = manager.callback;
            // With no callback, a found address is dropped without being stored.
            if (callback != null) {
                manager.address = address;
                manager.statusFlags &= ~12; // clear the address lookup error bits
                TelvaTraCocktailProvider provider = (TelvaTraCocktailProvider) callback;
                if (ConstantsHolder.debugEnabled) {
                    Log.i("Tools.TelvaTraCocktailProvider", "onLocationAddressChanged address: ".concat(address));
                } else {
                    Log.i("Tools.TelvaTraCocktailProvider", "onLocationAddressChanged");
                }
                Context context = manager.context;
                // provider.prefs is refreshed from the shared instance first. When broadcast delay
                // is on, the address is only stored on the manager and nothing is sent.
                if ((provider.prefs = TelvaTraPrefs.getInstance(context)).isNoBroadcastDelay()) {
                    Bundle bundle = new Bundle();
                    // Status 2 marks an address update; location updates send 1.
                    bundle.putInt("update_status", 2);
                    bundle.putInt("which_panel_to_update", 0);
                    bundle.putString("update_value_address", address);
                    // getInstance returns this same singleton, so locationError is the manager's
                    // flags after the clear above.
                    int locationError = CompassLocationManager.getInstance(context, provider).statusFlags;
                    bundle.putInt("selected_panel", provider.prefs.activePanel);
                    Log.i("Tools.TelvaTraCocktailProvider",
                            "onLocationAddressChanged getLastLocationError: " + locationError
                            + " mCompassHelpMsg: " + provider.prefs.compassHelpMsg);
                    // 0x3c clears bits 4, 8, 16 and 32 of the help mask before
                    // updateCompassHelpMessage receives the current error flags.
                    provider.prefs.compassHelpMsg &= ~0x3c;
                    provider.updateCompassHelpMessage(context, locationError);
                    // The mask is read after that update, so the bundle carries the new bits.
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

    public AddressLookupTask(CompassLocationManager manager) {
        this.manager = manager;
    }

    /**
     * Same tag as the manager, so lookup logs appear with the manager's.
     */
    private static final String TAG = "Tools.CompassLocationManager";

    public final CompassLocationManager manager;
}
