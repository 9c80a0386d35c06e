package com.sec.android.app.telvatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.samsung.android.cocktailbar.SemCocktailBarManager;
import com.sec.android.app.telvatra.settings.TelvaTraSettingsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/**
 * The start: plays the edge-panel host under Robolectric (not a test by name, so `mvn test` skips it).
 *   mvn -q test -Dtest=EdgePanelHost#panel      writes target/edge-panel.png
 *   mvn -q test -Dtest=EdgePanelHost#settings   writes target/settings.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgePanelHost {

    @Test
    public void panel() throws IOException {
        final Application app = RuntimeEnvironment.getApplication();
        // the device: a compass, a flash and the tilt sensors
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.sensor.compass", true);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        final SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        // the host: enable the provider, then show its panel; the app's handshake puts up the tools
        SemCocktailBarManager.reset();
        final SemCocktailBarManager host = SemCocktailBarManager.getInstance(app);
        // the view as the host's window lays it out, at the edge panel's size
        write(host.getPanelView(PanelHosting.open(app, host)), "edge-panel.png");
    }

    @Test
    public void settings() throws IOException {
        final TelvaTraSettingsActivity activity = Robolectric.setupActivity(TelvaTraSettingsActivity.class);
        ShadowLooper.idleMainLooper();
        write(activity.getWindow().getDecorView(), "settings.png");
    }

    private static void write(final View view, final String name) throws IOException {
        final int width = view.getWidth();
        final int height = view.getHeight();
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/" + name + " (" + width + "x" + height + ")");
    }
}
