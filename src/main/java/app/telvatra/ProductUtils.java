/*
 * Reports the ro.product_ship system property, treating a missing value as true.
 */
package app.telvatra;

import android.os.SemSystemProperties;

// Samsung Utils

public abstract class ProductUtils {

    public static boolean isShipBuild() {
        return SemSystemProperties.getBoolean("ro.product_ship", true);
    }

}
