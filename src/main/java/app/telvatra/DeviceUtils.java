/*
 * Static helpers for the panel code: they read device traits and global or system settings, turn
 * resources into pixel sizes, and drive visibility and alpha animations. Several are chained:
 * updateLayoutSize uses the panel height and width readers, getBottomInset uses
 * hasHiddenGestureNavBar and brandCmMap, and fadeVisibility goes through animateAlpha to
 * AlphaUpdateListener. getRulerCmReference also stores platformNewEnough and calibrationSupported,
 * so those fields hold real values only after it has run. The two logging helpers send explicit
 * broadcasts to a provider class in the app's own package.
 */
package app.telvatra;

import app.listener.ViewAnimatorListener;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.SemSystemProperties;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.view.SemWindowManager;
import com.sec.android.app.telvatra.R;

import java.lang.reflect.Field;
import java.util.HashMap;

public abstract class DeviceUtils {
    /**
     * ToolsMenuDialog.onStart reads this field. A value of 1 takes the real display height less
     * the navigation bar and status bar; any other value takes the app display height less
     * getBottomInset and the navigation bar.
     */
    public static int activeArea;
    /**
     * Assigned by getRulerCmReference from isPlatformAtLeast(context, 120000), and false until
     * that method runs.
     */
    public static boolean platformNewEnough;
    /**
     * Ruler calibration offered (calibrate button, calibration applied on clean-up). Set with
     * platformNewEnough by getRulerCmReference, from the platform version alone.
     */
    public static boolean calibrationSupported;
    /**
     * Maps a brand name to an inset in whole centimetres for getBottomInset. A brand present as a
     * key skips the resource lookup.
     */
    public static final HashMap brandCmMap;
    /**
     * Evaluated once at class load and false when the floating-feature instance is null.
     * getBottomInset uses it to pick the handwriting or co-branded inset.
     */
    public static final boolean supportsSPenHover =
            SemFloatingFeature.getInstance() != null
                    && SemFloatingFeature.getInstance()
                    .getBoolean("SEC_FLOATING_FEATURE_SETTINGS_SUPPORT_S_PEN_HOVERING_N_DETACHMENT");

    static {
        platformNewEnough = false;
        brandCmMap = new HashMap();
    }

    /**
     * Read by reflection. TYPE_APPLICATION_OVERLAY when the class or field is missing or inaccessible.
     */
    public static int getEdgeOverlayType() {
        int type = -1;
        try {
            Class<?> paramsClass = Class.forName("android.view.WindowManager$LayoutParams");
            Field field = paramsClass.getField("TYPE_EDGE_OVERLAY");
            // get(null) reads a static field. A failure of any caught kind leaves type at -1.
            type = (Integer) field.get(null);
        } catch (ClassNotFoundException e) {
            Log.e("Tools.Utils", "ClassNotFoundException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("Tools.Utils", "IllegalAccessException: " + e.getMessage());
        } catch (NoSuchFieldException e) {
            Log.e("Tools.Utils", "NoSuchFieldException: " + e.getMessage());
        }
        Log.d("Tools.Utils", "WindowManager_LayoutParams_SEM_TYPE_EDGE_OVERLAY: " + type);
        // Plain Android has no edge overlay type: an application overlay window stands in for it.
        return type != -1 ? type : android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    /**
     * The expansion is posted to child so that it runs after layout, when hit rectangles have real
     * sizes. TouchAreaExpander then installs the compound delegate on child.
     */
    public static void attachTouchDelegate(View child, View main, ImageButton secondary, int pixels) {
        CompoundTouchDelegate compoundTouchDelegate = new CompoundTouchDelegate(child);
        child.post(new TouchAreaExpander(main, pixels, compoundTouchDelegate, secondary, child));
    }

    /**
     * Reads the scaled or plain height from global settings. A zero, negative or unset (-1) value
     * falls back to the fold_edge_panel_size dimension, so the result is either a positive setting
     * or that resource.
     */
    public static int getEdgePanelHeight(Context context, boolean scaled) {
        int height;
        if (scaled) {
            height = Settings.Global.getInt(context.getContentResolver(), "edge_panel_scaled_height", -1);
        } else {
            height = Settings.Global.getInt(context.getContentResolver(), "edge_panel_height", -1);
        }
        return height > 0 ?
                scaled
                        ? Settings.Global.getInt(context.getContentResolver(), "edge_panel_scaled_height", -1)
                        : Settings.Global.getInt(context.getContentResolver(), "edge_panel_height", -1)
                : context.getResources().getDimensionPixelSize(R.dimen.fold_edge_panel_size);
    }

    /**
     * Reads a non-public int field of Configuration by reflection. It returns 0 when the field is
     * absent or inaccessible, or when the argument is rejected.
     */
    public static int getFlipFont(Configuration configuration) {
        try {
            Field field = Configuration.class.getDeclaredField("FlipFont");
            if (field == null) {
                return 0;
            }
            field.setAccessible(true);
            return field.getInt(configuration);
        } catch (NoSuchFieldException e) {
            Log.w("Tools.Utils", "getFlipFont: " + e.toString());
            return 0;
        } catch (IllegalAccessException e) {
            Log.w("Tools.Utils", "getFlipFont: " + e.toString());
            return 0;
        } catch (IllegalArgumentException e) {
            Log.w("Tools.Utils", "getFlipFont: " + e.toString());
            return 0;
        }
    }

    public static int getOneUiVersion() {
        return SemSystemProperties.getInt("ro.build.version.oneui", 0);
    }


    /**
     * Unlike getEdgePanelHeight, there is no fallback: an unset setting gives -1, so callers must
     * test for values <= 0.
     */
    public static int getEdgePanelWidth(Context context, boolean isFold) {
        if (isFold) {
            return Settings.Global.getInt(context.getContentResolver(), "edge_panel_scaled_width", -1);
        }
        return Settings.Global.getInt(context.getContentResolver(), "edge_panel_width", -1);
    }



    public static float getRulerCmReference(Context context) {
        // The side effects come first. platformNewEnough needs a vendor system feature as well as
        // the platform level, while calibrationSupported needs only the platform level.
        platformNewEnough = isPlatformAtLeast(context, 120000);
        calibrationSupported = DeviceFeatureUtils.getPlatformInt() >= 120000;

        // Ten millimetres in pixels, i.e. one centimetre
        float dimensionInCm = TypedValue.applyDimension(
                5, // Unit: millimetres
                1, // Value: 1 mm
                context.getResources().getDisplayMetrics() // DisplayMetrics
        ) * 10.0f;

        Log.d("Tools.Utils", "getRulerCmReference: dm.heightPixels=cmRef=" + dimensionInCm);
        // With an xdpi of 400, one millimetre is 400 / 25.4 ≈ 15.75 px, so about 157.5 px is
        // returned.
        return dimensionInCm;
    }

    /**
     * Chooses an inset dimension in this order: first a hidden gesture bar (handwriting or default
     * variant, by supportsSPenHover), then supportsSPenHover alone, and last a centimetre value
     * that only decides between the two remaining dimensions.
     */
    public static int getBottomInset(Context context) {
        boolean isHidden = hasHiddenGestureNavBar(context);
        boolean hasHover = supportsSPenHover;

        if (isHidden) {
            if (!hasHover) {
                return context.getResources()
                        .getDimensionPixelOffset(R.dimen.edge_handle_bottom_inset_with_hidden_navbar_default);
            }
            return context.getResources()
                    .getDimensionPixelOffset(R.dimen.edge_handle_bottom_inset_with_hidden_navbar_with_handwriting);
        }
        if (hasHover) {
            return context.getResources()
                    .getDimensionPixelOffset(R.dimen.co_branded_bottom_inset);
        }

        float cmValue;
        PackageManager pm = context.getPackageManager();
        boolean isOOW = pm.hasSystemFeature("com.samsung.feature.samsung_experience_mobile")
                || pm.hasSystemFeature("com.samsung.feature.samsung_experience_mobile_lite");

        // The _oow resource is used only when a system feature is present and the platform level
        // is exactly 110500. Like the default resource, it is in tenths, so 100 gives 10.0.
        if (isOOW && DeviceFeatureUtils.getPlatformInt() == 110500) {
            Resources res = context.getResources();
            int override = res.getInteger(R.integer.qt_handle_bottom_inset_cm_oow);
            cmValue = override / 10.0f;
        } else {
            String brand = SemFloatingFeature.getInstance() == null ? null : SemFloatingFeature.getInstance()
                    .getString("SEC_FLOATING_FEATURE_SETTINGS_CONFIG_BRAND_NAME");
            // brand may be null, and HashMap accepts a null key. A mapped value is taken as whole
            // centimetres, not tenths.
            if (brandCmMap.containsKey(brand)) {
                cmValue = (float) ((Integer) brandCmMap.get(brand)).intValue();
            } else {
                Resources res = context.getResources();
                int override = res.getInteger(R.integer.handle_bottom_inset_cm);
                cmValue = override / 10.0f;
            }
        }

        // Exactly 10.0 selects the centimetre co-branded dimension. A resource value of 95, for
        // example, gives 9.5 and so the default edge handle inset.
        return (cmValue == 10.0f)
                ? context.getResources().getDimensionPixelOffset(R.dimen.co_branded_bottom_inset_for_cm)
                : context.getResources().getDimensionPixelOffset(R.dimen.edge_handle_bottom_inset);
    }


    /**
     * Ratio of the user-selected display height to the initial one, e.g. 1560 / 2340 ≈ 0.667.
     */
    public static float getDisplayScaleRatio() {
        SemWindowManager semWindowManager = SemWindowManager.getInstance();

        Point initialSize = new Point();
        semWindowManager.getInitialDisplaySize(initialSize);

        Point userSize = new Point();
        semWindowManager.getUserDisplaySize(userSize);

        return (float) userSize.y / initialSize.y;
    }

    /**
     * getFraction multiplies by base for a % fraction and by 1 for a %p fraction, and the cast
     * truncates, so 37.5% of 1000 gives 375.
     */
    public static int getFractionPixels(Context context, int fractionId, int base) {
        return (int) context.getResources().getFraction(fractionId, base, 1);
    }

    /**
     * Returns 0 when the platform defines no status_bar_height dimension.
     */
    public static int getStatusBarHeight(Context context) {
        int identifier;
        Resources resources = context.getResources();
        identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? resources.getDimensionPixelSize(identifier) : 0;
    }

    /**
     * Any non-zero value counts as hidden; an absent setting counts as visible.
     */
    public static boolean hasHiddenGestureNavBar(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "navigation_bar_gesture_while_hidden", 0) != 0;
    }

    /**
     * Both conditions are required: without either system feature the result is false, whatever
     * the platform number.
     */
    public static boolean isPlatformAtLeast(Context context, int minVer) {
        PackageManager packageManager = context.getPackageManager();
        boolean isOneUI = packageManager.hasSystemFeature("com.samsung.feature.samsung_experience_mobile")
                || packageManager.hasSystemFeature("com.samsung.feature.samsung_experience_mobile_lite");

        boolean satisfies = isOneUI && DeviceFeatureUtils.getPlatformInt() >= minVer;

        return satisfies;
    }


    /**
     * Keeps the effective font scale between 1.0 and 1.2 by removing the system scale and
     * reapplying the clamped one. For example, 48 px at scale 1.5 becomes 38.4 px, and 34 px at
     * 0.85 becomes 40 px. The current size is the input, so a second call on the same view applies
     * the factor again.
     */
    public static void limitFontSize(TextView textView) {
        if (textView != null) {
            float fontScale = textView.getResources().getConfiguration().fontScale;

            Log.d("Tools.Utils", "limitFontScale :" + fontScale + " getTextSize :" + textView.getTextSize());

            float f;
            if (fontScale > 1.2f) {
                f = (textView.getTextSize() / fontScale) * 1.2f;
            } else if (fontScale < 1.0f) {
                f = textView.getTextSize() / fontScale;
            } else {
                f = textView.getTextSize();
            }

            Log.d("Tools.Utils", "limitFontSize :" + f);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
        }
    }

    /**
     * Sends the event as an explicit broadcast to the provider in the app's own package. The long
     * extra is added only when value is non-null.
     */
    public static void sendSaLogging(Context context, String screenId, String eventId, String detail, Long value) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_id", screenId);
        bundle.putString("event_id", eventId);
        bundle.putString("detail", detail);
        if (value != null) {
            bundle.putLong("long", value.longValue());
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.sec.android.app.telvatra.TelvaTraCocktailProvider"));
        intent.setAction("com.sec.android.app.telvatra.SA_LOGGING");
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Uses the same explicit broadcast as sendSaLogging with a different action, carrying one
     * status value under the fixed ruler-setting key.
     */
    public static void sendSaStatusLog(Context context, String statusValue) {
        Bundle bundle = new Bundle();
        bundle.putString("status_key", "Ruler setting");
        bundle.putString("status_value", statusValue);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.sec.android.app.telvatra.TelvaTraCocktailProvider"));
        intent.setAction("com.sec.android.app.telvatra.SA_LOGGING_STATUS");
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Starts at once: AlphaUpdateListener type 0 writes each linear value to the view's alpha, and
     * adapterListener receives the animator's lifecycle callbacks.
     */
    public static void animateAlpha(View view, float from, float to, long duration, AnimatorListenerAdapter adapterListener) {
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(from, to);
        alphaAnim.addUpdateListener(new AlphaUpdateListener(0, view));
        alphaAnim.addListener(adapterListener);
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.setDuration(duration);
        alphaAnim.start();
    }

    /**
     * DIP units skip the system font scale, so the scale is applied by hand and capped at 1.3: 16
     * dp at scale 1.5 becomes 20.8 dp.
     */
    public static void scaleButtonText(Button button, int sizeDp) {
        if (button == null) {
            return;
        }
        float frac;
        float fontScale = button.getContext().getResources().getConfiguration().fontScale;
        if (fontScale > 1.3f) {
            frac = 1.3f;
        } else {
            frac = fontScale;
        }
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (sizeDp * frac));
    }

    /**
     * Starts from the panel_height and panel_width dimensions and overwrites them by device class.
     * The view's existing layout params are edited and reapplied, so view must already have layout
     * params.
     */
    public static void updateLayoutSize(View view, Context context) {
        if (view == null) {
            return;
        }
        Resources action = context.getResources();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int orientation = action.getConfiguration().orientation;
        int heightPx = (int) action.getDimension(R.dimen.panel_height);
        int widthPx = (int) action.getDimension(R.dimen.panel_width);
        int panelHeight = getEdgePanelHeight(context, false);
        int panelWidth = getEdgePanelWidth(context, false);
        // Phones keep the default dimensions. Tablets use fixed portrait sizes, with landscape
        // sizes as fractions of the edge panel settings. Foldables without a tablet layout change
        // only the width. An unset edge panel width keeps the default width.
        if (FeatureUtils.isTabletDevice()) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                heightPx = (int) action.getDimension(R.dimen.tablet_panel_height_portrait);
                widthPx = (int) action.getDimension(R.dimen.tablet_panel_width_portrait);
            } else {
                // panelHeight is a positive setting or the fold_edge_panel_size fallback, so a 50%
                // fraction of 1600 px gives 800.
                heightPx = getFractionPixels(context, R.fraction.tablet_panel_height_landscape, panelHeight);
                widthPx = panelWidth <= 0 ? widthPx : getFractionPixels(context, R.fraction.tablet_panel_width_landscape, panelWidth);
            }
        } else if (FeatureUtils.isFoldable() && !FeatureUtils.hasTabletLayout(context)) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                widthPx = (int) action.getDimension(R.dimen.fold_panel_width_portrait);
            } else {
                widthPx = (int) action.getDimension(R.dimen.fold_panel_width_landscape);
            }
        }
        params.height = heightPx;
        params.width = widthPx;
        view.setLayoutParams(params);
    }

    /**
     * Handles children before the view itself, depth first, so every descendant ends with the same
     * visibility.
     */
    public static void setVisibilityRecursive(View view, int visibility) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup act = (ViewGroup) view;
            for (int count = 0; count < act.getChildCount(); ++count) {
                View child = act.getChildAt(count);
                setVisibilityRecursive(child, visibility);
            }
        }
        view.setVisibility(visibility);
    }

    /**
     * Recurses first, so each descendant runs its own alpha animator alongside its parent's.
     */
    public static void fadeVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewgroup = (ViewGroup) view;
            int count = 0;
            while (count < viewgroup.getChildCount()) {
                View childView = viewgroup.getChildAt(count);
                fadeVisibility(childView, visibility);
                ++count;
            }
        }
        if (visibility == View.VISIBLE) {
            float from = 0.0f;
            float to = 1.0f;
            long duration = 100;
            // Alpha is zeroed before the view is made visible, so the view doesn't show at full
            // opacity before the 100 ms fade-in starts.
            view.setAlpha(0.0f);
            view.setVisibility(visibility);
            AnimatorListenerAdapter adapter = new EmptyAnimatorListener();
            animateAlpha(view, from, to, duration, adapter);
        } else {
            // The visibility argument isn't used in this branch: any value other than VISIBLE
            // gives the same 150 ms fade to alpha 0, and ViewAnimatorListener receives the
            // animation's end.
            animateAlpha(view, 1f, 0f, 150L, new ViewAnimatorListener(1, view));
        }
    }
}
