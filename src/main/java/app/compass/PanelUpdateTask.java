/*
 * Runs one of four updates on a CompassView, chosen by the type given at construction, by reading
 * and writing the view's fields directly. Type 1 binds and styles the compass images and texts and
 * shows a loading message. The compassBackground it finds is the view the frame callback later
 * rotates. Type 0 shows the container and shows or hides the quick tools by whether a location is
 * known. Type 2 refreshes the compass texts. Any other type applies the panel's calibration
 * response: it cancels or starts calibration, restarts the sensors, and sends a help-message
 * broadcast to the app's provider.
 */
package app.compass;

import app.telvatra.CompatHelper;
import app.telvatra.FeatureUtils;
import app.telvatra.ToolsUtils;
import app.compass.location.CompassSensorManager;

import com.sec.android.app.telvatra.R;

import app.edge.ToolsEdgeBroadcaster;

import app.ruler.ToolMessages;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/** {@link Runnable} that performs one of several compass panel updates,
 *  selected by {@link #type}. */
public class PanelUpdateTask implements Runnable {
    /**
     * Any type other than 0, 1 or 2 takes the calibration branch in run.
     */
    public PanelUpdateTask(CompassView panel, int type) {
        this.type = type;
        this.panel = panel;
    }

    @Override
    public void run() {
        CompassView panel = this.panel;
        switch (type) {
        case 0x00:
            // Cleared before the lookups, so the flag records that this layout pass has run.
            panel.firstUpdate = false;
            ViewGroup rootLayout = panel.rootLayout;
            panel.quickToolsView = rootLayout.findViewById(R.id.quick_tools_view);
            panel.containerView = rootLayout.findViewById(R.id.container_view);

            // With no location yet, the quick tools are hidden; they are shown once panel.location
            // is non-null.
            if (panel.location == null) {
                ToolsUtils.setVisibilityRecursive(panel.quickToolsView, View.GONE);
            } else {
                ToolsUtils.setVisibilityRecursive(panel.quickToolsView, View.VISIBLE);
            }

            ToolsUtils.setVisibilityRecursive(panel.containerView, View.VISIBLE);

            // The panel's stored help message, broadcast-delay flag and help bit are passed so
            // button visibility follows the current state.
            panel.updateButtonVisibility(panel.context, panel.compassHelpMessage,
                    panel.noBroadcastDelay, panel.compassHelpMessageBit);
            break;
        case 0x01:
            Log.i("Tools.CompassView", "initPanelLayout: ");

            Log.i("Tools.CompassView", "initCompassBackground: ");
            ViewGroup rootLayout2 = panel.rootLayout;
            panel.compassBackground = (ImageView) rootLayout2.findViewById(R.id.compass_direct_bg);
            // A lookup returns null when the layout lacks that id, so each found view is checked
            // before it is styled.
            if (panel.compassBackground != null) {
                // The background is sized at ratio 0.43 and the needle at 0.19 through
                // setViewSizeRatio. The background is then drawn at 40% alpha.
                panel.setViewSizeRatio(panel.compassBackground, 0.43f);
                panel.compassBackground.setBackground(
                        panel.context.getDrawable(R.drawable.compass_shadow_img));
                panel.compassBackground.setAlpha(0.4f);
            }

            panel.compassNeedle = (ImageView) rootLayout2.findViewById(R.id.compass_needle);
            if (panel.compassNeedle != null) {
                panel.setViewSizeRatio(panel.compassNeedle, 0.19f);
                panel.compassNeedle.setBackground(
                        panel.context.getDrawable(R.drawable.compass_arrow));
                // The needle drawable is tinted with the pivot colour resource.
                panel.compassNeedle.setBackgroundTintList(ColorStateList.valueOf(
                        panel.context.getColor(R.color.needle_pivot_color)));
            }

            panel.compassPivot = (ImageView) rootLayout2.findViewById(R.id.compass_pivot);
            if (panel.compassPivot != null) {
                // INVISIBLE rather than GONE, so the pivot keeps its place in the layout.
                panel.compassPivot.setVisibility(View.INVISIBLE);
            }

            panel.messageText = (TextView) rootLayout2.findViewById(R.id.compass_telvatra_message);
            panel.degreeText = (TextView) rootLayout2.findViewById(R.id.degree_text);
            panel.directionText = (TextView) rootLayout2.findViewById(R.id.compass_north_direction);
            // The direction and degree texts start hidden while the loading message is shown.
            if (panel.directionText != null) {
                panel.directionText.setVisibility(View.GONE);
            }

            if (panel.degreeText != null) {
                panel.degreeText.setVisibility(View.GONE);
            }

            panel.settingsButton = (Button) rootLayout2.findViewById(R.id.compass_settings_button);
            // The settings button is sized and its text scaled before it is hidden, so it already
            // has the right size if it is shown later.
            ToolsUtils.updateLayoutSize(panel.settingsButton, panel.context);
            ToolsUtils.scaleButtonText(panel.settingsButton, panel.buttonTextSize);
            if (panel.settingsButton != null) {
                panel.settingsButton.setVisibility(View.GONE);
            }

            // Until type 0 runs, only the container with the loading text is visible; the quick
            // tools stay hidden below.
            ToolsUtils.setVisibilityRecursive(
                    rootLayout2.findViewById(R.id.container_view), View.VISIBLE);

            if (panel.messageText != null) {
                panel.messageText.setText(panel.context.getString(R.string.loading_text));
                panel.messageText.setVisibility(View.VISIBLE);
            }

            ToolsUtils.setVisibilityRecursive(
                    rootLayout2.findViewById(R.id.quick_tools_view), View.GONE);

            panel.helpText = (TextView) rootLayout2.findViewById(R.id.compass_help_message);
            ToolsUtils.setVisibilityRecursive(panel.helpText, View.GONE);
            // The broadcast text may be absent from the layout, hence the null check.
            View view = rootLayout2.findViewById(R.id.broadcast_text);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            break;
        case 0x02:
            // Text refresh is delegated to the static helper on CompassView.
            CompassView.updateCompassTexts(panel);
            break;
        default:
            Log.i("Tools.CompassView", "calibrationChangeView: Calibration response " +
                    panel.calibrationResponseCode);
            int arg;
            CompassSensorManager compassSensorManager = panel.compassSensorManager;
            // Code 1 cancels calibration, code 2 requests it, and any other code returns without
            // sending the help broadcast.
            switch (panel.calibrationResponseCode) {
            case 1:
                Log.i("Tools.ToolsEdgeBroadcaster", "resumePanelCloseOnCompassCalibration");
                ToolsEdgeBroadcaster.broadcastAction(panel.context, "resumePanelCloseOnCompassCalibration");
                // Reset to 0 before initView and startAnimation, so both see the non-calibrating
                // state.
                panel.calibrationResponseCode = 0;
                // The view rebuild after calibration is animated with the panel's fade transition.
                TransitionManager.beginDelayedTransition(panel.rootLayout, panel.fadeTransition);
                panel.initView();
                CompatHelper.startAnimation(panel.calibrationAnimation,
                        panel.calibrationResponseCode, panel.frameCallback);
                Log.i("Tools.CompassSensorManager", "cancelCompassCalibration: ");
                // Sensors are unregistered before the calibration fields change and registered
                // again after, so they restart in the new mode.
                compassSensorManager.unregisterSensors();
                compassSensorManager.calibrationRequested = false;
                // The calibration state becomes 2 unless it is already 1.
                if (compassSensorManager.calibrationState != 1) {
                    compassSensorManager.calibrationState = 2;
                }
                compassSensorManager.registerSensors();

                ToolMessages.showToast(
                        panel.context, panel.context.getResources().getString(
                                R.string.toast_calibration_cancelled));
                // -3 is sent as help_layout_msg in the broadcast below.
                arg = -3;
                break;
            case 2:
                // The preview-down toast is shown only on multi-fold devices without a tablet
                // layout.
                if (FeatureUtils.isMultiFold()
                        && !FeatureUtils.hasTabletLayout(panel.context)) {

                    Toast.makeText(
                            panel.context, panel.context.getString(
                                    R.string.count_preview_down_text), Toast.LENGTH_SHORT).show();
                }
                Context context = panel.context;
                Log.i("Tools.ToolsEdgeBroadcaster", "pausePanelCloseOnCompassCalibration");
                // During calibration the edge panel is asked to pause closing; cancelling sends
                // the matching resume.
                ToolsEdgeBroadcaster.broadcastAction(context, "pausePanelCloseOnCompassCalibration");
                panel.initView();
                CompatHelper.startAnimation(panel.calibrationAnimation,
                        panel.calibrationResponseCode, panel.frameCallback);
                Log.i("Tools.CompassSensorManager", "requestCompassCalibration: ");
                compassSensorManager.unregisterSensors();
                compassSensorManager.calibrationRequested = true;
                // Progress starts from 0 for each new calibration request.
                compassSensorManager.calibrationProgress = 0;
                compassSensorManager.registerSensors();
                arg = 2;
                break;
            default:
                // Unknown response codes leave the panel untouched and send nothing.
                return;
            }
            // The explicit component limits delivery to the provider class inside this app's own
            // package.
            Intent intent = new Intent("com.sec.android.app.telvatra.ACTION_REQUEST_HELP_MESSAGE")
                    .setComponent(new ComponentName(panel.context.getPackageName(),
                            "com.sec.android.app.telvatra.TelvaTraCocktailProvider"));
            intent.setFlags(268435488);
            intent.putExtra("help_layout_msg", arg);
            // Both calibration outcomes ask the provider to update panel 0 with the new help
            // message.
            intent.putExtra("help_layout_should_update_panel", true);
            intent.putExtra("which_panel_to_update", 0);

            panel.context.sendBroadcast(intent);
            break;
        }
    }

    public final int type;
    public final CompassView panel;
}
