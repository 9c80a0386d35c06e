/*
 * Turns the quick tools icon resource into a BitmapDrawable whatever drawable type the resource
 * yields. A bitmap drawable or the vendor path-rendering drawable hands over its bitmap directly.
 * Anything else is decoded again from the same resource with BitmapFactory. The bitmap is wrapped
 * with the app resources, so the new drawable takes its density from them.
 */
package app.telvatra;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.samsung.android.graphics.spr.SemPathRenderingDrawable;
import com.sec.android.app.telvatra.R;

public abstract class BitmapUtils {
    public static BitmapDrawable getIconDrawable(Context context) {
        Resources resources = context.getResources();
        Drawable resourceDrawable = resources.getDrawable(R.drawable.quick_tools_icon, null);
        Bitmap bitmapIcon = null;
        if (resourceDrawable instanceof BitmapDrawable) {
            Log.i("Tools.BitmapUtils", "drawable instanceof BitmapDrawable");
            bitmapIcon = ((BitmapDrawable) resourceDrawable).getBitmap();
        } else if (resourceDrawable instanceof SemPathRenderingDrawable) {
            bitmapIcon = ((SemPathRenderingDrawable) resourceDrawable).getBitmap();
        } else {
            Log.i("Tools.BitmapUtils", "BitmapFactory decodeResource");
            bitmapIcon = BitmapFactory.decodeResource(resources, R.drawable.quick_tools_icon);
        }
        return new BitmapDrawable(resources, bitmapIcon);
    }
}
