package app.telvatra;

/**
 * The same utilities as DeviceUtils under the name most tools use; its statics (activeArea,
 * platformNewEnough, calibrationSupported) are DeviceUtils' own, so both names share one set.
 */
public abstract class ToolsUtils extends DeviceUtils {

    /**
     * Window type for the tools' overlay dialogs, the same as getEdgeOverlayType.
     */
    public static int getOverlayWindowType() {
        return getEdgeOverlayType();
    }
}
