package app.compass.location;

import android.content.Context;

/** Told by {@link CompassLocationManager} when a location or address cannot be had. */
public interface LocationUpdateTarget {
    /** errorFlags: the manager's statusFlags (4 no geocoder, 8 no network, 16 location off, 32 no permission). */
    void onLocationError(Context context, int errorFlags);
}
