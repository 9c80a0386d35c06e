/*
 * Shows the inflated tools panel as a wrap-content overlay window beside the anchor panel, and
 * opens and closes it with a combined scale and fade. onStart does all the placement: it records
 * orientation and tablet layout, then derives x and y from the anchor's on-screen rectangle,
 * display sizes, bar insets, cutout and active edge. dismiss plays the reverse animation unless
 * dismissing is set or the state recorded in onStart has changed. finishDismiss reaches
 * Dialog.dismiss directly, without animating.
 */
package app.telvatra;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.interpolator.CubicBezierInterpolator;

import com.sec.android.app.telvatra.R;

public final class ToolsMenuDialog extends Dialog {
    public final RelativeLayout anchor;
    /**
     * Read once from the active_edge_area system setting, with a default of 1. A value of 0 takes
     * the anchor's left coordinate as x and the alternate gravity; a value of 1 adds the handle
     * size to the pivot.
     */
    public final int activeArea;
    /**
     * panel_margin in pixels, set in onStart. It is both the pivot base and the gap subtracted
     * from the window's x and y.
     */
    public int edgeOffset;
    public final Display display;
    public boolean tabletLayout;
    public boolean dismissing;
    public int orientation;
    public final View contentView;
    public final Context context;
    public int pivotX;
    public int pivotY;

    public ToolsMenuDialog(Context context, LinearLayout linearLayout) {
        super(context);
        this.context = context;
        RelativeLayout relativeLayout = linearLayout.findViewById(R.id.panel);
        this.anchor = relativeLayout;
        this.activeArea = Settings.System.getInt(this.context.getContentResolver(), "active_edge_area", 1);
        this.contentView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.qt_tools_panel, null);
        this.display = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
    }

    public static void finishDismiss(ToolsMenuDialog dialog) {
        dialog.superDismiss();
    }

    /**
     * True only for flip models without a tablet layout whose rotation faces the active edge:
     * activeArea 0 with rotation 1, or activeArea 1 with rotation 3.
     */
    public boolean shouldOffsetForRotation() {
        boolean result = true;
        if ((!FeatureUtils.isFlipFoldable() && !FeatureUtils.isFlipSunnyModel()) || FeatureUtils.hasTabletLayout(this.context)) {
            return false;
        }
        int rotation = this.display.getRotation();
        if ((this.activeArea != 0 || rotation != 1) && (this.activeArea != 1 || rotation != 3)) {
            result = false;
        }
        return result;
    }

    /**
     * The pivot is relative to the content view: edgeOffset on both axes, plus edge_handle_size on
     * x when activeArea is 1, e.g. 24 + 40 = 64.
     */
    public void updatePivot() {
        this.pivotX = this.edgeOffset;
        this.pivotY = this.edgeOffset;
        if (this.activeArea == 1) {
            this.pivotX += (int) this.context.getResources().getDimension(R.dimen.edge_handle_size);
        }
        Log.d("Tools.ToolsMenuDialog", "setAnimationPivot: XPosition : " + this.pivotX + ", YPosition : " + this.pivotY);
    }

    @Override
    public void dismiss() {
        int orientationNow = this.context.getResources().getConfiguration().orientation;
        boolean tabletNow = FeatureUtils.hasTabletLayout(this.context);
        // Closes at once, without the exit animation, when dismissing is set or when orientation
        // or tablet layout differ from what onStart recorded.
        if (this.dismissing || orientationNow != this.orientation || tabletNow != this.tabletLayout) {
            super.dismiss();
            return;
        }
        updatePivot();
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.ABSOLUTE, this.pivotX, Animation.ABSOLUTE, this.pivotY);
        scaleAnim.setInterpolator(new CubicBezierInterpolator(0.330f, 0.000f, 0.830f, 0.830f));
        scaleAnim.setDuration(200L);
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setInterpolator(new PathInterpolator(0.0f, 0.0f, 1.0f, 1.0f));
        alphaAnim.setDuration(200L);
        // false keeps each child's own interpolator, giving a curved scale to 0.8 and a linear
        // fade, both lasting 200 ms.
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(alphaAnim);
        animSet.addAnimation(scaleAnim);
        animSet.setAnimationListener(new AnimationCallbacks(0, this));
        this.contentView.startAnimation(animSet);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The state that dismiss compares against is captured on every start, so a later
        // configuration change makes dismiss skip its animation.
        this.dismissing = false;

        Context ctx = this.context;
        this.orientation = ctx.getResources().getConfiguration().orientation;
        this.tabletLayout = FeatureUtils.hasTabletLayout(ctx);
        setContentView(this.contentView);
        Window window = getWindow();
        // Changes go into this attributes object and take effect only at setAttributes below,
        // after x and y have been filled in.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.clearFlags(2);
        layoutParams.width = -2;
        layoutParams.height = -2;
        layoutParams.flags |= 512;
        layoutParams.format = -2;
        layoutParams.privateFlags |= 64;
        layoutParams.softInputMode = 48;
        // A null token with the application overlay type lets the dialog appear without an
        // activity window, which requires the overlay permission.
        layoutParams.token = null;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        window.setGravity(8388661);
        if (this.activeArea == 0) {
            window.setGravity(8388659);
        }
        this.edgeOffset = (int) ctx.getResources().getDimension(R.dimen.panel_margin);

        int cutoutInset;
        Rect rect = new Rect();
        this.anchor.getGlobalVisibleRect(rect);
        Pair<Integer, Integer> anchorPosition = Pair.create(rect.left, rect.top);
        // Fold devices without a tablet layout read the scaled width setting.
        int edgeW = FeatureUtils.isFoldDevice && !FeatureUtils.hasTabletLayout(ctx)
                ? DeviceUtils.getEdgePanelWidth(ctx, true)
                : DeviceUtils.getEdgePanelWidth(ctx, false);
        int w;

        // The anchor's measured width is used when the setting is unset or the device is neither
        // foldable nor a tablet.
        if (edgeW <= 0 || !FeatureUtils.isFoldable() && !FeatureUtils.isTabletDevice()) {
            w = this.anchor.getWidth();
        } else {
            w = edgeW;
        }
        WindowManager wm = (WindowManager) ctx.getSystemService("window");
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Width and height are read before getRealMetrics refills the same object, which then
        // gives the full real height.
        int dw = dm.widthPixels;
        int dh = dm.heightPixels;
        display.getRealMetrics(dm);
        int rh = dm.heightPixels;

        int top = DeviceUtils.getStatusBarHeight(ctx);
        int bottomInset;
        // The navigation bar height is reserved only while the bar is visible; a hidden gesture
        // bar uses edge_bottom_gap instead.
        if (DeviceUtils.hasHiddenGestureNavBar(ctx)) {
            bottomInset = ctx.getResources().getDimensionPixelOffset(R.dimen.edge_bottom_gap);
        } else {
            Resources res = ctx.getResources();
            int navId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            bottomInset = navId > 0 ? res.getDimensionPixelSize(navId) : 0;
        }

        // Uses the static DeviceUtils.activeArea, not this dialog's field.
        int availH = (DeviceUtils.activeArea == 1
                ? rh - bottomInset - top
                : dh - DeviceUtils.getBottomInset(ctx) - bottomInset);
        Log.d("Tools.Utils", "getDisplayHeightOfDevice screenHeight :" + availH
                + DeviceUtils.getBottomInset(ctx) + "for ActiveArea :" + DeviceUtils.activeArea);
        Point usableSize = new Point(dw, availH);
        Display.Mode mode = this.display.getMode();

        Point userSize = new Point();
        this.display.getSize(userSize);
        int userWidth = userSize.x;

        int mw = mode.getPhysicalWidth();
        int mh = mode.getPhysicalHeight();
        int adjust;
        // Measures against the real width: an anchor at x 700 that is 300 px wide on a 1080 px
        // display gives 1080 − 1000 = 80.
        if (DisplayUtils.isFitToActiveDisplay(ctx)) {
            DisplayMetrics dm2 = new DisplayMetrics();
            ((WindowManager) ctx.getSystemService("window")).getDefaultDisplay().getRealMetrics(dm2);
            int rw2 = dm2.widthPixels;
            adjust = rw2 - (anchorPosition.first + w);
        } else {
            boolean condA = FeatureUtils.isFoldable() || FeatureUtils.isTabletDevice();
            // Foldables and tablets measure against the physical mode size; other devices use the
            // current display size, whose width is the horizontal extent at any rotation.
            int physWidth = condA ? mw : userWidth;
            int physHeight = condA ? mh : userWidth;
            // Foldables with a tablet layout use the app width dw instead of the physical width.
            boolean condB = FeatureUtils.isFoldable() && FeatureUtils.hasTabletLayout(ctx);
            int condWidth = condB ? usableSize.x : physWidth;
            // Rotations 0 and 2 measure against the width. Rotations 1 and 3 measure against
            // physHeight, because the physical mode size doesn't rotate.
            adjust = (this.display.getRotation() == 0 || this.display.getRotation() == 2)
                    ? condWidth - (anchorPosition.first + w)
                    : physHeight - (anchorPosition.first + w);
        }

        // Vertical correction for the display cutout, skipped on rotated tablet/flip layouts
        DisplayCutout cutout = this.display.getCutout();
        if (cutout != null) {
            boolean noCutoff = (FeatureUtils.isTabletDevice()
                    || (FeatureUtils.isFlipSunnyModel() || FeatureUtils.isFlipFoldable())
                    && !FeatureUtils.hasTabletLayout(ctx))
                    && this.display.getRotation() != 0;
            // Flip models without a tablet layout, in portrait, subtract a fixed 88 instead of the
            // status bar height.
            cutoutInset = noCutoff ? 0
                    : ((FeatureUtils.isFlipSunnyModel()
                    && !FeatureUtils.hasTabletLayout(ctx)
                    && ctx.getResources().getConfiguration().orientation == 1)
                    ? 88
                    : DeviceUtils.getStatusBarHeight(ctx));
        } else {
            cutoutInset = 0;
        }

        int yOffset = -(this.edgeOffset + cutoutInset);
        // y is the anchor's top less the margin and cutout inset, so top 300, margin 24 and inset
        // 80 give 196.
        int yOffset2 = yOffset + anchorPosition.second;
        // x is the anchor's left for activeArea 0 and adjust otherwise, less edgeOffset in both
        // cases.
        int anchorLeft = this.activeArea == 0 ? anchorPosition.first : adjust;
        int windowX = anchorLeft - this.edgeOffset;
        // Shift left when the flip device is rotated towards the active edge
        Pair<Integer, Integer> locPair = Pair.create(shouldOffsetForRotation()
                ? windowX - (shouldOffsetForRotation()
                ? (FeatureUtils.isFlipSunnyModel() ? 85 : 105)
                : 0)
                : windowX, yOffset2);
        this.pivotX = ((Integer) locPair.first).intValue();
        layoutParams.x = ((Integer) locPair.first).intValue();
        layoutParams.y = ((Integer) locPair.second).intValue();
        window.setAttributes(layoutParams);
        // Replaces pivotX with content-relative values, so the entrance scales around the same
        // point as the exit in dismiss.
        updatePivot();
        // The entrance mirrors the exit: it scales up from 0.8 over 350 ms and fades in over 200
        // ms.
        ScaleAnimation scaleAnim = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                Animation.ABSOLUTE, this.pivotX, Animation.ABSOLUTE, this.pivotY);
        scaleAnim.setInterpolator(new PathInterpolator(0.220f, 0.250f, 0.000f, 1.000f));
        scaleAnim.setDuration(350L);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setInterpolator(new PathInterpolator(0.0f, 0.0f, 1.0f, 1.0f));
        alphaAnim.setDuration(200L);
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(alphaAnim);
        animSet.addAnimation(scaleAnim);
        this.contentView.startAnimation(animSet);
    }

    /**
     * Bypasses the animated override, for use by finishDismiss.
     */
    private void superDismiss() {
        super.dismiss();
    }
}
