package logging;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

/** Stand-in for the maker's analytics SDK: error report (to android.util.Log) and Base64 encoding of log values. */
public class SaLogUtils {
    public static void reportError(String message) {
        Log.e("SaLogUtils", message);
    }

    public static String encode(String value, int flags) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), flags);
    }
}
