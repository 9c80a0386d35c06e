/*
 * Robolectric tests of the SOS flashing as the edge panel host passes it on. The first test puts a
 * recording panel into the host's private panel table, starts DistressSignalService with its start
 * action, and polls until the first four blink lengths arrive. The second test checks that the
 * service holds its wake lock while signalling and releases it when destroyed. Both tests clear
 * the CameraTorchManager and DistressSignalController singletons first, so neither reuses
 * instances left by another test.
 */
package app.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.samsung.android.cocktailbar.SemAbsCocktailLoadablePanel;
import com.samsung.android.cocktailbar.SemCocktailBarManager;
import com.sec.android.app.telvatra.TelvaTraCocktailProvider;
import com.sec.android.app.telvatra.torch.DistressSignalService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** The SOS blinks as the edge panel host receives them. */
@RunWith(RobolectricTestRunner.class)
public class DistressSignalThreadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sosStartsWithThreeDotsThenADash() throws Exception {
        CameraTorchManager.instance = null;
        DistressSignalController.instance = null;
        // The torch manager is created with a listener that ignores both callbacks, because this
        // test only needs the manager to exist before the service starts.
        CameraTorchManager.getInstance(app, new CameraTorchListener() {
            @Override
            public void onCameraManagerAvailableChanged(Context context, boolean available) {
            }

            @Override
            public void onCameraManagerTorchChanged(int level, Context context, boolean enabled) {
            }
        });
        SemCocktailBarManager.reset();
        SemCocktailBarManager host = SemCocktailBarManager.getInstance(app);
        int id = host.enableCocktail(new ComponentName(app, TelvaTraCocktailProvider.class));
        // The host hands every bundle to this panel, in order: the blink lengths the SOS sends.
        List<Long> blinks = new ArrayList<>();
        // The panel table is private, so reflection reaches it; SparseArray.put replaces whatever
        // enableCocktail stored under id with the recording panel.
        Field panels = SemCocktailBarManager.class.getDeclaredField("panels");
        panels.setAccessible(true);
        ((SparseArray<SemAbsCocktailLoadablePanel>) panels.get(host)).put(id, new SemAbsCocktailLoadablePanel(app, app) {
            @Override
            public void onReceiveContentInfo(Bundle contentInfo) {
                // Only bundles carrying sos_blink are recorded and other content is ignored, so
                // blinks holds just the lengths in the order they arrived.
                if (contentInfo.containsKey("sos_blink")) {
                    blinks.add(contentInfo.getLong("sos_blink"));
                }
            }
        });
        Intent start = new Intent(app, DistressSignalService.class).setAction("com.sec.android.app.telvatra.action.START_DISTRESS");
        // Arguments are the start flags 0 and start id 1.
        Robolectric.buildService(DistressSignalService.class, start).create().startCommand(0, 1);
        // The controller created by the service owns the blinking thread, and the test keeps a
        // handle so it can stop the thread in finally.
        DistressSignalThread thread = DistressSignalController.getInstance(app).distressThread;
        // The thread runs in real time while delivery needs the main looper, so the loop sleeps
        // 50, runs main-looper work due in the next 10 fake milliseconds, and gives up after 5
        // real seconds.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        try {
            while (blinks.size() < 4 && System.nanoTime() < deadline) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            }
        } finally {
            // The finally block runs even when the wait times out: it clears running, interrupts
            // the thread and waits up to 2000 for it to end.
            thread.running = false;
            thread.interrupt();
            thread.join(2000);
        }
        // Three 500 dots then a 1500 dash; subList is capped at the list size so a short list
        // fails as a mismatch rather than an index error.
        assertEquals(Arrays.asList(500L, 500L, 500L, 1500L), blinks.subList(0, Math.min(4, blinks.size())));
    }

    @Test
    public void theServiceDestroyedWhileSignallingLetsTheCpuSleep() {
        CameraTorchManager.instance = null;
        DistressSignalController.instance = null;
        // Here the provider itself is passed as the torch listener.
        CameraTorchManager.getInstance(app, new TelvaTraCocktailProvider());
        Intent start = new Intent(app, DistressSignalService.class).setAction("com.sec.android.app.telvatra.action.START_DISTRESS");
        ServiceController<DistressSignalService> service = Robolectric.buildService(DistressSignalService.class, start).create().startCommand(0, 1);
        // The wake lock is held once the start command has run, and destroy must release it.
        assertTrue(service.get().wakeLock.isHeld());
        service.destroy();
        assertFalse(service.get().wakeLock.isHeld());
    }
}
