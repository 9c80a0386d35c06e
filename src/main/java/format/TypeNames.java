package format;

import com.sec.android.app.telvatra.R;

/**
 * Names by tool type (1 compass, 2 counter, 3 torch, 4 surface level, 5 ruler = panel index + 1),
 * and the diagnostics configuration type names.
 */
public final class TypeNames {
    /** The tool's name as the tools menu lists it; 0 for an unknown type. */
    public static int getPanelNameRes(int type) {
        switch (type) {
            case 1:
                return R.string.tool_name_compass;
            case 2:
                return R.string.tool_name_counter;
            case 3:
                return R.string.tool_name_torch;
            case 4:
                return R.string.tool_name_level;
            case 5:
                return R.string.tool_name_ruler;
            default:
                return 0;
        }
    }

    /** The menu row's title: the same name, so a tapped row maps back to its tool. */
    public static int getTitleRes(int type) {
        return getPanelNameRes(type);
    }

    /** Diagnostics configuration type: 1 none, 2 default, 3 custom. */
    public static String getTypeName(int type) {
        switch (type) {
            case 2:
                return "DEFAULT";
            case 3:
                return "CUSTOM";
            default:
                return "NONE";
        }
    }
}
