/*
 * Routes a view click to one of three actions chosen by the kind passed at construction, casting
 * the stored target to the type that kind expects. Kind 0 toggles the level tool between
 * calibrated and uncalibrated, restyling its button and setting or clearing its angle offsets.
 * Kind 1 resets a torch view's hint text and hides its brightness-up button, and every other kind
 * hands the click to the quick tools panel.
 */
package app.level2;

import app.flashlight.TorchView;

import app.telvatra.DeviceUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sec.android.app.telvatra.QuickToolsPanelView;
import com.sec.android.app.telvatra.R;

public final class ClickDispatcher
        implements View.OnClickListener {

    public final Object target;
    /**
     * Pairs with target: 0 needs a LevelRendererView, 1 a TorchView, anything else a
     * QuickToolsPanelView, or the cast in onClick throws ClassCastException.
     */
    public final int kind;

    public ClickDispatcher(int kind, Object target) {

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {

        switch (kind) {

            case 0:
                LevelRendererView levelRendererView = (LevelRendererView) target;

                // calibrated means a calibration offset is in effect. Clicking then clears the offset
                // and shows the calibrate label again. The logged value is 1 for this reset and 0
                // for a calibrate.
                if (levelRendererView.calibrated) {
                    // reset button

                    DeviceUtils.sendSaLogging(levelRendererView.state.context, "234", "2375", "Level Calibrate", 1L);

                    levelRendererView.state.resetButton.setSelected(false);
                    Button resetButton = levelRendererView.state.resetButton;
                    Context context = levelRendererView.state.context;

                    resetButton.setText(context.getResources().getString(R.string.calibrate_level_tool));
                    levelRendererView.state.resetButton.setTextColor(context.getColor(R.color.calibrate_text_color));
                    levelRendererView.state.resetButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.calibrate_tint_color)));

                    levelRendererView.offsetX = 0;
                    levelRendererView.offsetY = 0;
                } else {
                    DeviceUtils.sendSaLogging(levelRendererView.state.context, "234", "2375", "Level Calibrate", 0L);

                    // Selected stays true only until the timer started below deselects it, about
                    // 100 ms later.
                    levelRendererView.state.resetButton.setSelected(true);
                    Button resetButton = levelRendererView.state.resetButton;
                    Context context = levelRendererView.state.context;

                    resetButton.setText(context.getResources().getString(R.string.reset_level_tool));
                    levelRendererView.state.resetButton.setTextColor(context.getColor(R.color.reset_text_color));
                    levelRendererView.state.resetButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.reset_tint_color)));

                    // calibrate

                    levelRendererView.offsetX = levelRendererView.angleXRad;
                    // The present tilt becomes the offset that updateAngles subtracts from later
                    // readings, so this pose then reads as zero.
                    levelRendererView.offsetY = levelRendererView.angleYRad;

                    // Snaps the eased ball to the circle centre for about 100 ms.
                    new CalibrationTimer(levelRendererView).start();
                }
                // Flipped after either branch, so the next click takes the other one.
                levelRendererView.calibrated = !levelRendererView.calibrated;
                break;

            case 1:
                TorchView torchView = (TorchView) target;

                torchView.hintText.setText(torchView.context.getString(R.string.open));
                torchView.hintText.setTextColor(torchView.context.getColor(R.color.blue));
                TextView textView = torchView.hintText;
                // Clears only the underline bit and keeps the other paint flags.
                textView.setPaintFlags(textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

                torchView.brightnessUpButton.setEnabled(false);
                torchView.brightnessUpButton.setAlpha(1f);
                // Disabled as well as hidden, so it takes no clicks while invisible.
                torchView.brightnessUpButton.setVisibility(View.INVISIBLE);

                break;

            default:
                // Any kind other than 0 or 1, including negative values, comes here.
                QuickToolsPanelView.handleToolsButtonClick((QuickToolsPanelView) target, view);
                break;
        }
    }
}
