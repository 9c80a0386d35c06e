package telvatra;

import app.telvatra.ConstantsHolder;

/**
 * app.telvatra.DeviceUtils under the name some views import; the statics are shared.
 */
public abstract class DeviceUtils extends app.telvatra.DeviceUtils {
    public static final boolean DEBUG = ConstantsHolder.debugEnabled;
}
