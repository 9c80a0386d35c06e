package identity;

import android.content.Context;

/** Stand-in for the maker's diagnostics SDK: the device id it reports with. None is handed out here. */
public class DeviceIdentity {
    public static String getDeviceId(Context context) {
        return "";
    }
}
