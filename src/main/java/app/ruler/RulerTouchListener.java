/*
 * Routes touches on the ruler: outside calibrate mode they go to the gesture detector, and inside
 * it vertical drags nudge the ruler model's offsets and redraw both ruler images. The model's
 * cachedLeft and cachedRight hold the last drag position, with -100 meaning none yet. They are
 * reset on up or cancel so each drag starts fresh. Every event is consumed.
 */
package app.ruler;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class RulerTouchListener implements View.OnTouchListener {

   public final RulerView ruler;

   public RulerTouchListener(RulerView ruler) {
      this.ruler = ruler;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      RulerView ruler = this.ruler;
      if (!ruler.calibrateMode) {
         ruler.gestureDetector.onTouchEvent(event);
      } else {
         float touchX = event.getX();
         int action = event.getAction();
         switch (action) {
            case MotionEvent.ACTION_DOWN:
               ruler.touchDownX = touchX;
               ruler.touchDownY = event.getY();
               break;
            case MotionEvent.ACTION_MOVE:
               float startX = ruler.touchDownX;
               float startY = ruler.touchDownY;
               float moveX = event.getX();
               float moveY = event.getY();
               float dx = startX - moveX;
               float dy = startY - moveY;

               // Ignore small movements from the touch-down point
               if ((float) Math.sqrt(dx * dx + dy * dy) > 25.0F) {
                  // Maps y onto 0..4500 with the top at 4500: on a 900 px view, y 300 gives 4500 -
                  // 1500 = 3000, and a y beyond the view's height gives a negative value that is
                  // skipped below.
                  int position = 4500 - (int)(event.getY() * 4500.0F / (float)ruler.touchView.getHeight());
                  GradientColorParser lastTouch = ruler.calibrationTouch;
                  if (lastTouch == null) {
                     ruler.calibrationTouch = new GradientColorParser();
                  } else if (lastTouch.pointCount == (ruler.activeArea == 1 ? position : 4500 - position)) {
                     return true;
                  }

                  if (ruler.activeArea == 1) {
                     ruler.calibrationTouch.pointCount = position;
                  } else {
                     ruler.calibrationTouch.pointCount = 4500 - position;
                  }

                  if (ruler.calibrationTouch.pointCount >= 0) {
                     Log.d("Tools.RulerView", "filterDiscreteTouchEvents onTouchEvent : " + ruler.calibrationTouch.pointCount);
                     RulerImageBuilder model = ruler.rulerModel;
                     float value = ruler.calibrationTouch.pointCount;
                     float cachedLeft = model.cachedLeft;
                     float offset;
                     // The first move of a drag only records the position.
                     if (cachedLeft == -100.0F) {
                        model.cachedLeft = value;
                     } else {
                        // Each change in position steps leftOffset by 0.025 whatever its size: up
                        // while it is below about 3.7, and down while it is at least -10. Rounding
                        // to three decimals keeps repeated steps from drifting, and rightOffset
                        // stays 3.125 times leftOffset, so 1.0 becomes 1.025 and 3.203125.
                        if (value > cachedLeft && (offset = model.leftOffset) < 3.6999986F) {
                           model.leftOffset = (float)(offset + 0.025);
                           model.leftOffset = (float)((double)((float)Math.round(model.leftOffset * 1000.0F)) / 1000.0);
                           model.rightOffset = (float)((double)model.leftOffset * 3.125);
                        } else if (value < cachedLeft) {
                           offset = model.leftOffset;
                           if (offset >= -10.0F) {
                              model.leftOffset = (float)(offset - 0.025);
                              model.leftOffset = (float)((double)((float)Math.round(model.leftOffset * 1000.0F)) / 1000.0);
                              model.rightOffset = (float)((double)model.leftOffset * 3.125);
                           }
                        }

                        model.cachedLeft = value;
                     }

                     ruler.cmRulerImage.setImageBitmap(model.drawUpperRuler());
                     model = ruler.rulerModel;
                     value = ruler.calibrationTouch.pointCount;
                     if (model.cachedRight == -100.0F) {
                        model.cachedRight = value;
                     } else {
                        model.cachedRight = value;
                     }

                     ruler.inchRulerImage.setImageBitmap(model.drawLowerRuler());
                  }
               }
               break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
               // Resetting to the -100 sentinel makes the next drag's first move record its
               // position without stepping.
               RulerImageBuilder resetModel = ruler.rulerModel;
               resetModel.cachedLeft = -100.0F;
               resetModel.cachedRight = -100.0F;
               break;
         }
      }

      return true;
   }
}
