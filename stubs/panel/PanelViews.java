// Stand-in for a library-internal type named by AlphaUpdateListener kind 1 (recyclerview's
// FastScroller, decompiled): the two drawables it fades and the view it redraws. No job reaches it.
package panel;

import android.graphics.drawable.Drawable;
import android.view.View;

public class PanelViews {
    public Drawable primaryDrawable;
    public Drawable secondaryDrawable;
    public View container;
}
