// Stand-in for the maker's vector drawable type (com.samsung.android.graphics.spr.SemPathRenderingDrawable),
// a Drawable that can hand out its picture as a Bitmap. Plain Android never loads one.
package com.samsung.android.graphics.spr;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public abstract class SemPathRenderingDrawable extends Drawable {
    public abstract Bitmap getBitmap();
}
