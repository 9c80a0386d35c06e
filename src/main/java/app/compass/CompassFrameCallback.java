package app.compass;

import android.view.Choreographer;

/** {@link Choreographer.FrameCallback} that eases the compass background
 * rotation toward the current bearing on every frame. */
public final class CompassFrameCallback implements Choreographer.FrameCallback {

    /** {@inheritDoc} */
    @Override
    public void doFrame(long timeNs) {
        // Moves lastBearing 5% of the remaining difference per frame. Skipped while the
        // calibration response is 2 or the panel is hidden.
        CompassView panel = this.panel;
        if (panel.calibrationResponseCode != 2 && panel.panelVisible) {
            float difference = panel.lastBearing - panel.bearing;
            // unwrap the target so the needle turns the short way around the circle
            if (Math.abs(difference) > 300.0f) {
                if (difference < 0.0f) {
                    panel.bearing -= 360.0f;
                } else {
                    panel.bearing += 360.0f;
                }
                difference = panel.lastBearing - panel.bearing;
            }

            // Example: lastBearing 350 and bearing 10 give difference 340, so bearing becomes 370,
            // difference -20, dAngle -1, and the new lastBearing is 351.
            float dAngle = 0.05f * difference;
            float angle = panel.lastBearing - dAngle;
            panel.lastBearing = angle;
            if (angle < 0.0f) {
                panel.lastBearing = angle + 360.0f;
            } else if (angle >= 360.0f) {
                panel.lastBearing = angle - 360.0f;
            }

            if (Math.abs(panel.compassBackground.getRotation() + panel.lastBearing) < 0.1f) {
                // rotation differs by less than 0.1 degree; nothing to update
            } else {
                panel.compassBackground.setRotation(
                        -panel.lastBearing);
                panel.compassBackground.invalidate();
            }
        }
        // Reposted on every frame regardless of state, including frames that do no work.
        Choreographer.getInstance().postFrameCallback(this);
    }

    public CompassFrameCallback(CompassView panel) {
        this.panel = panel;
    }

    public final CompassView panel;
}
