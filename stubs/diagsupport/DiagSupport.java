package diagsupport;

import android.content.Context;

/** Stand-in for the maker's diagnostics SDK: support checks. No diagnostics agent is here: type 0. */
public class DiagSupport {
    public static final String TAG = "DiagSupport";

    public static int getDmaType(Context context) {
        return 0;
    }
}
