/*
 * Briefly pins the level's eased ball to the circle centre, rewriting its position on every 10 ms
 * tick for 100 ms, and then deselects the reset button.
 */
package app.level2;

import android.os.CountDownTimer;

public final class CalibrationTimer
        extends CountDownTimer {

    public final LevelRendererView view;

    public CalibrationTimer(LevelRendererView view) {
        // Total 100 ms, tick interval 10 ms.
        super(100L, 10L);
        this.view = view;
    }

    @Override
    public final void onFinish() {
        view.state.resetButton.setSelected(false);
    }

    @Override
    public final void onTick(long l) {

        LevelRendererView levelRendererView = view;
        levelRendererView.currentX = levelRendererView.getRight() / 2.0;
        levelRendererView.currentY = levelRendererView.topOffset + (float) (levelRendererView.radius);
    }
}
