/*
 * Handles clicks for the ruler's buttons, with behaviour chosen by the mode given at construction.
 * Mode 0 swaps the ruler between dimenMode 0 and 1 and logs the change. Any other mode drives
 * calibration: the start button sets calibrateMode so RulerTouchListener routes drags to
 * calibration, and the done button applies the calibration and ends it.
 */
package app.ruler;

import app.telvatra.DeviceUtils;

import com.sec.android.app.telvatra.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;

public final class RulerClickListener implements View.OnClickListener {

    public final RulerView ruler;
    /**
     * 0 for the unit buttons; any other value for the calibration start and done buttons.
     */
    public final int mode;

    public RulerClickListener(RulerView ruler, int mode) {
        this.mode = mode;
        this.ruler = ruler;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            // Mode 0: unit buttons toggle between the two ruler units
            case 0:
                switch (view.getId()) {
                    // Both unit buttons toggle the same way, so the button clicked does not pick
                    // the unit; a dimenMode other than 0 or 1 is left unchanged and nothing is
                    // logged.
                    case R.id.rulerCalibrationINButton:
                    case R.id.rulerCalibrationCMButton:
                        RulerView ruler = this.ruler;
                        switch (ruler.dimenMode) {
                            case 0:
                                ruler.updateDimenMode(1);
                                if (DeviceUtils.platformNewEnough) {
                                    // dimenMode is read after updateDimenMode, so the marker's
                                    // ruler height follows the new unit.
                                    ruler.markerController.updateRulerHeight(ruler.dimenMode);
                                }
                                final Context context = ruler.context2;
                                final long sendMode = 0;
                                // The logged value is the mode being left: 0 here, 1 in the other
                                // branch.
                                DeviceUtils.sendSaLogging(context, "231", "2301", "Unit of ruler", sendMode);
                                DeviceUtils.sendSaStatusLog(context, "0");
                                break;
                            case 1:
                                ruler.updateDimenMode(0);
                                if (DeviceUtils.platformNewEnough) {
                                    ruler.markerController.updateRulerHeight(ruler.dimenMode);
                                }
                                final Context context2 = ruler.context2;
                                final long sendMode2 = 1;
                                DeviceUtils.sendSaLogging(context2, "231", "2301", "Unit of ruler", sendMode2);
                                DeviceUtils.sendSaStatusLog(context2, "1");
                        }
                }
                break;
            // Other modes: calibration start / done buttons
            default:

                int id = view.getId();
                RulerView ruler = this.ruler;
                switch (id) {
                    case R.id.rulerCalibrationButton:
                        Log.d("Tools.RulerView", "turnOnCalibrateMode");
                        // Hides the unit button that matches the current mode: cmButton in mode 0,
                        // inchButton in mode 1; other modes hide neither.
                        switch (ruler.dimenMode) {
                            case 0:
                                ruler.cmButton.setVisibility(View.GONE);
                                break;
                            case 1:
                                ruler.inchButton.setVisibility(View.GONE);
                        }

                        ruler.calibrateButton.setVisibility(View.GONE);
                        ruler.doneButton.setVisibility(View.VISIBLE);
                        ruler.doneButton.setTextColor(ruler.context2.getColor(R.color.white));
                        ruler.doneButton.setBackgroundTintList(ColorStateList.valueOf(ruler.context2.getResources().getColor(R.color.theme_color)));
                        if (ruler.calibrateView != null) {
                            ruler.calibrateView.setVisibility(View.VISIBLE);
                        }

                        // Once this is set, RulerTouchListener stops passing touches to the
                        // gesture detector and uses them to adjust the ruler offsets instead.
                        ruler.calibrateMode = true;
                        if (ruler.markerView != null) {
                            Log.d("Tools.RulerView", "mMarkerController hideMarkerCircle");
                            ruler.markerView.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.rulerCalibrationDoneButton:
                        ruler.applyCalibration();
                        ruler.turnOffCalibrateMode();
                }
        }
    }
}
