// Stand-in for the maker's com.samsung.android.view.SemWindowManager: display sizes of the default
// display (initial = the panel's physical mode, user = the size in use) and fold-state listeners.
// The stand-in device is not foldable, so the listeners are kept but never called.
package com.samsung.android.view;

import android.graphics.Point;
import android.hardware.display.DisplayManagerGlobal;
import android.os.Handler;
import android.view.Display;

import java.util.ArrayList;
import java.util.List;

public final class SemWindowManager {
    private static final SemWindowManager instance = new SemWindowManager();
    private final List<FoldStateListener> foldStateListeners = new ArrayList<>();

    public interface FoldStateListener {
        void onFoldStateChanged(boolean folded);

        void onTableModeChanged(boolean tableMode);
    }

    private SemWindowManager() {
    }

    public static SemWindowManager getInstance() {
        return instance;
    }

    private static Display display() {
        return DisplayManagerGlobal.getInstance().getRealDisplay(Display.DEFAULT_DISPLAY);
    }

    public void getInitialDisplaySize(Point out) {
        Display.Mode mode = display().getMode();
        out.set(mode.getPhysicalWidth(), mode.getPhysicalHeight());
    }

    public void getUserDisplaySize(Point out) {
        display().getRealSize(out);
    }

    public synchronized void registerFoldStateListener(FoldStateListener listener, Handler handler) {
        foldStateListeners.add(listener);
    }

    public synchronized void unregisterFoldStateListener(FoldStateListener listener) {
        foldStateListeners.remove(listener);
    }
}
