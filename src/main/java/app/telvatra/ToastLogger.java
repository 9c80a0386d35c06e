/*
 * Shows a short toast describing an event, but only when ConstantsHolder.debugEnabled is set and
 * the sa_logging_check_state system setting is nonzero.
 */
package app.telvatra;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

public final class ToastLogger {

public static ToastLogger instance;
public static Toast lastToast;

public static final String sessionTag = String.valueOf(ToolsUtils.getOneUiVersion());

public static void logEvent(final Context context, final String screenId, final String eventId, final String detail, final Long value) {
if (!ConstantsHolder.debugEnabled) {
return;
}
final ContentResolver contentResolver = context.getContentResolver();
// A missing setting reads as 0 and suppresses the toast.
if (Settings.System.getInt(contentResolver, "sa_logging_check_state", 0) == 0) {
return;
}
// Null parts are skipped: screenId "A", other parts null and value 5 give "SA Logging screenID: A
// value: 5".
final StringBuilder sb = new StringBuilder("SA Logging");
if (screenId != null) {
sb.append(" screenID: ");
sb.append(screenId);
}
if (eventId != null) {
sb.append(" eventID: ");
sb.append(eventId);
}
if (detail != null) {
sb.append(" detail : ");
sb.append(detail);
}
if (value != null) {sb.append(" value: ");
sb.append(String.valueOf(value));
}
final String string = sb.toString();
final Toast toast = ToastLogger.lastToast;
// Cancels the previous toast so repeated events replace it instead of queueing.
if (toast != null) {
toast.cancel();
}
// Duration 0 is Toast.LENGTH_SHORT.
ToastLogger.lastToast = Toast.makeText(context, string, 0);
ToastLogger.lastToast.show();
}
}
