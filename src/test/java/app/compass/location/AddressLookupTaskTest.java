/*
 * Tests how the address lookup task turns a Geocoder result into display text, using a shadow
 * Geocoder whose answer each step sets. doInBackground is called directly on the test thread, so
 * nothing runs in the background.
 */
package app.compass.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressLookupTaskTest.FixedGeocoder.class)
public class AddressLookupTaskTest {
    /** The Geocoder the task makes answers with the address set here. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static, so the value the test sets reaches the Geocoder the task creates; starts empty.
         */
        static List<Address> result = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            // Reports geocoding as available.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return result;
        }
    }

    private static Address address(String locality, String country) {
        final Address address = new Address(Locale.US);
        address.setLocality(locality);
        address.setCountryName(country);
        return address;
    }

    @Test
    public void addressTextIsLocalityThenCountryOnTheirOwnLines() {
        final CompassLocationManager manager = CompassLocationManager.getInstance(RuntimeEnvironment.getApplication(), null);
        final AddressLookupTask task = new AddressLookupTask(manager);
        final Location[] fix = {new Location("gps")};
        FixedGeocoder.result = Collections.singletonList(address("Seoul", "South Korea"));
        // Locality and country are joined with the platform line separator, the form the compass
        // panel splits into its two address lines.
        assertEquals("Seoul" + System.lineSeparator() + "South Korea", task.doInBackground(fix));
        FixedGeocoder.result = Collections.singletonList(address(null, "South Korea"));
        // A null locality drops its line, leaving only the country.
        assertEquals("South Korea", task.doInBackground(fix));
        FixedGeocoder.result = Collections.emptyList();
        // An empty result gives null, not an empty string.
        assertNull(task.doInBackground(fix));
    }
}
