/*
 * Blinks the torch in the Morse SOS pattern on its own thread until its running flag is cleared or
 * it is interrupted. Each blink is reported to all cocktail panels through CocktailUtils. Torch
 * changes go through the shared CameraTorchManager, and an interrupt during the blink loop
 * restores the torch before the thread ends.
 */
package app.flashlight;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.telvatra.CocktailUtils;

public final class DistressSignalThread extends Thread {
    public final DistressSignalController controller;
    public boolean running = true;

    public DistressSignalThread(DistressSignalController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void run() {
        DistressSignalController controller = this.controller;
        try {
            // Catching the interrupt here clears the thread's interrupt flag, so the loop below
            // still starts unless running is already false.
            Thread.sleep(500L);
        } catch (InterruptedException ignored) {
            CameraTorchManager manager = CameraTorchManager.getInstance(controller.context, null);
            boolean enabled = manager.torchEnabled;
            if (enabled) {
                manager.setTorchLevel(manager.getCurrentTorchLevel());
            } else {
                manager.setTorchLevel(0);
            }
            Log.d("Tools.DistressSignalController", "could not initial sleep to wait for dircles to be turned off");
        }

        while (this.running && !isInterrupted()) {
            try {
                // Blink SOS in Morse code: dots are short, dashes long
                int iterations = 0;
                // One pass covers the nine symbols of "...---...". Dots light for 500 ms and
                // dashes for 1500 ms at level 5, each followed by 500 ms at level 1, plus 500 ms
                // after the pass. A full cycle therefore lasts 6×500 + 3×1500 + 9×500 + 500 =
                // 12500 ms.
                while (iterations < 9) {
                    long blinkDelay = 0;
                    if ('.' == "...---...".charAt(iterations)) {
                        blinkDelay = 500;
                    } else if ('-' == "...---...".charAt(iterations)) {
                        blinkDelay = 1500;
                    }

                    Context context = controller.context;
                    CameraTorchManager manager = CameraTorchManager.getInstance(context, null);
                    // When the level has a preset, setTorchLevel also writes it to the brightness
                    // setting, so blinking changes the stored brightness.
                    manager.setTorchLevel(5);

                    Bundle bundle = new Bundle();
                    bundle.putLong("sos_blink", blinkDelay);
                    bundle.putInt("which_panel_to_update", 2);
                    CocktailUtils.updateAllCocktails(context, bundle);

                    Thread.sleep(blinkDelay);

                    CameraTorchManager manager2 = CameraTorchManager.getInstance(controller.context, null);
                    manager2.setTorchLevel(1);

                    Thread.sleep(500L);
                    ++iterations;
                }
                Thread.sleep(500L);
            } catch (InterruptedException ex) {
                Context context = controller.context;
                CameraTorchManager manager = CameraTorchManager.getInstance(context, null);
                boolean enabled = manager.torchEnabled;
                if (enabled) {
                    manager.setTorchLevel(manager.getCurrentTorchLevel());
                } else {
                    manager.setTorchLevel(0);
                }
                return;
            }
        }
    }
}
