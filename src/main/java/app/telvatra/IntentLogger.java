/*
 * Reports a feature-use event to the system context logging provider. sendContextLog packs the
 * app's package name, the feature, the extra and an optional value into ContentValues, logs them,
 * and broadcasts them in an intent limited to the provider's package. log is a plain alias for it.
 */
package app.telvatra;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.util.SemLog;

public abstract class IntentLogger {

    public static void sendContextLog(Context context, String feature, String extra, String value) {
        String appId = context.getPackageName();
        ContentValues contentValues = new ContentValues();
        contentValues.put("app_id", appId);
        contentValues.put("feature", feature);
        contentValues.put("extra", extra);
        // A null value leaves the key out instead of storing null.
        if (value != null) {
            contentValues.put("value", value);
        }
        String sb = new StringBuffer("sendContextServiceLog: ").append(contentValues).toString();
        SemLog.i("Tools.ContextLoggingUtils", sb);
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY");
        intent.putExtra("data", contentValues);
        // setPackage makes the broadcast explicit, so only receivers in that package get it.
        intent.setPackage("com.samsung.android.providers.context");
        context.sendBroadcast(intent);
    }

    public static void log(Context context, String feature, String extra, String value) {
        sendContextLog(context, feature, extra, value);
    }
}
