/*
 * Checks that values stored through TelvaTraPrefs setters are read back by a freshly loaded copy
 * of the class, as after a process restart. NewStart defines TelvaTraPrefs and TelvaTraStates
 * again from their class files, so their static state starts empty and getInstance has to load
 * everything from shared preferences, while every other class still comes from the parent loader.
 * The reloaded class is a different Class object from the one the test compiled against, so it is
 * reached only through reflection, reading public fields and invoking methods by name.
 */
package app.telvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelvaTraPrefsTest {

    /** Loads TelvaTraPrefs and TelvaTraStates afresh, so their state is read again as on a new start. */
    static final class NewStart extends ClassLoader {
        NewStart(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // All other names go to the parent, so Android and test classes stay shared and the
            // reloaded class accepts the very Context the test passes in.
            if (!name.equals("app.telvatra.TelvaTraPrefs") && !name.equals("app.telvatra.TelvaTraStates")) {
                return super.loadClass(name, resolve);
            }
            // Locking per name and checking findLoadedClass first keeps a second request from
            // defining the class twice, which defineClass would reject with a LinkageError.
            synchronized (getClassLoadingLock(name)) {
                Class<?> c = findLoadedClass(name);
                if (c != null) {
                    return c;
                }
                // The bytes are read as a resource rather than taken from the already loaded
                // class, so the new definition gets its own fresh statics.
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    byte[] b = out.toByteArray();
                    return defineClass(name, b, 0, b.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        }
    }

    @Test
    public void toolStateSurvivesANewStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelvaTraPrefs prefs = TelvaTraPrefs.getInstance(app);
        // the process-wide state may come from an earlier test's application: store into this one's
        prefs.prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(app);
        prefs.setActivePanel(3);
        prefs.setCounterValue(42);
        prefs.setCounterMaxValue(120);
        prefs.setCounterModeStatus("ON");
        prefs.setCounterVibrationStatus("OFF");
        prefs.setRulerMode(1);
        // The third argument is read back below as firstLaunch.
        prefs.setCalibration(1.25f, 0.75f, 0);
        prefs.setLocationPermissionGranted(true);
        prefs.setNoBroadcastDelay(true);

        // A new loader each time, so no earlier reloaded copy, with its statics, is reused.
        Class<?> type = new NewStart(TelvaTraPrefs.class.getClassLoader()).loadClass("app.telvatra.TelvaTraPrefs");
        Object again = type.getMethod("getInstance", Context.class).invoke(null, app);

        // Read under the names the provider and the compass read them.
        assertEquals(3, type.getField("activePanel").getInt(again));
        assertEquals(42, type.getField("counterValue").getInt(again));
        assertEquals(120, type.getField("counterMaxValue").getInt(again));
        assertEquals("ON", type.getField("counterStatus").get(again));
        assertEquals("OFF", type.getField("vibrationStatus").get(again));
        assertEquals(1, type.getField("rulerMode").getInt(again));
        assertEquals(1.25f, type.getField("calibrationCm").getFloat(again), 0f);
        assertEquals(0.75f, type.getField("calibrationIn").getFloat(again), 0f);
        assertEquals(0, type.getField("firstLaunch").getInt(again));
        assertTrue(type.getField("locationGranted").getBoolean(again));
        // isNoBroadcastDelay is reached as a method rather than a field, so it is invoked on the
        // reloaded instance.
        assertTrue((Boolean) type.getMethod("isNoBroadcastDelay").invoke(again));
        // For argument 4, the reloaded getCompassHelpMessage has to return the same text the
        // application gives for that resource id.
        assertEquals(app.getString(0x7f0d008e), type.getMethod("getCompassHelpMessage", int.class).invoke(again, 4));
    }
}
