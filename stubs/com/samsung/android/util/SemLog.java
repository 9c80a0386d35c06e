// Stand-in for the maker's com.samsung.android.util.SemLog: hands on to android.util.Log.
package com.samsung.android.util;

import android.util.Log;

public final class SemLog {
    private SemLog() {
    }

    public static int i(String tag, String msg) {
        return Log.i(tag, msg);
    }
}
