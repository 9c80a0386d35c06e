/*
 * Forwards each location fix to the CompassLocationManager it was built with: the fix replaces
 * lastLocation, the provider is notified and an address lookup starts. Status and provider enable
 * or disable events are ignored.
 */
package app.compass.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

/** {@link LocationListener} implementation for tracking location changes. */
public final class LocationUpdateListener implements LocationListener {

    /** {@inheritDoc} */
    @Override
    public void onLocationChanged(Location location) {
        CompassLocationManager manager = this.manager;
        Log.i(TAG, "onLocationChanged");
        // Stored first, so notifyLocationChanged and lookupAddress both use the new fix.
        manager.lastLocation = location;
        manager.notifyLocationChanged();
        manager.lookupAddress(manager.lastLocation);
    }

    /** {@inheritDoc} */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public LocationUpdateListener(CompassLocationManager manager) {
        this.manager = manager;
    }

    private static final String TAG = "Tools.CompassLocationManager";

    public final CompassLocationManager manager;
}
