/*
 * Tests starting and stopping location updates against Robolectric's location service and the
 * secure location_mode setting. setUp grants fine location, clears the static instance and builds
 * a fresh manager with a provider. Each test then sets location_mode, starts updates and advances
 * the main looper 600 ms so the delayed registration has run.
 */
package app.compass.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.sec.android.app.telvatra.TelvaTraCocktailProvider;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Location registration as the provider starts it when the compass panel is shown. */
@RunWith(RobolectricTestRunner.class)
public class CompassLocationManagerTest {
    private Application app;
    private CompassLocationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Cleared so getInstance builds a manager for this test's application and provider.
        CompassLocationManager.instance = null;
        manager = CompassLocationManager.getInstance(app, new TelvaTraCocktailProvider());
    }

    @Test
    public void registersAfterHalfASecondAndTakesTheLastKnownFix() {
        // 3 is Settings.Secure.LOCATION_MODE_HIGH_ACCURACY.
        Settings.Secure.putInt(app.getContentResolver(), "location_mode", 3);
        final LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5665);
        fix.setLongitude(126.978);
        // The last known fix is what the manager takes on registering; no update needs to arrive.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        manager.startLocationUpdates();
        // Nothing registers at once; the 600 ms idle covers the half-second delay.
        assertEquals(false, manager.listRegistered);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(manager.listRegistered);
        assertTrue(manager.hasLocation);
        assertEquals(37.5665, manager.getLocation().getLatitude(), 1e-6);
        // The manager's own listener is the one handed to the location service.
        assertTrue(shadowOf(locationManager).getRequestLocationUpdateListeners().contains(manager.listener));

        manager.stopLocationUpdates();
        assertEquals(false, manager.listRegistered);
    }

    @Test
    public void locationOffIsReportedWithBit16AndRegistersNothing() {
        // 0 is Settings.Secure.LOCATION_MODE_OFF.
        Settings.Secure.putInt(app.getContentResolver(), "location_mode", 0);
        manager.startLocationUpdates();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Bit 16 is the help bit the compass panel treats as location off, with the settings
        // button.
        assertNotEquals(0, manager.statusFlags & 16);
        assertEquals(false, manager.listRegistered);
    }
}
