/*
 * Turns single taps on the ruler into showing or hiding its marker. When the marker is hidden, it
 * is first moved to the tap position.
 */
package app.ruler;

import app.telvatra.StateHolder;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class RulerGestureListener extends GestureDetector.SimpleOnGestureListener {

   public final RulerView ruler;

   public RulerGestureListener(RulerView ruler) {
      super();
      this.ruler = ruler;
   }

   @Override
   public final boolean onDown(MotionEvent event) {
      return true;
   }

   @Override
   public final boolean onSingleTapUp(MotionEvent event) {
      Log.d("Tools.RulerView", "onSingleTapUp");
      RulerView ruler = this.ruler;
      if (ruler.markerView != null) {
         MarkerController markerController = ruler.markerController;
         // Taps are handled only when a marker view and controller exist and the tap's y is a
         // valid position; otherwise false is returned.
         if (markerController != null && markerController.isValidPosition(event.getY())) {
            if (ruler.markerView.getVisibility() == View.GONE) {
               MarkerController controller = ruler.markerController;
               float tapY = event.getY();
               Log.i("Tools.MarkerController", "setMarkerPosition v=" + tapY);
               if (!controller.isValidPosition(tapY)) {
                  Log.e("Tools.MarkerController", "Position invalid");
               }
               if (controller.marker == null) {
                  Log.e("Tools.MarkerController", "No marker");
               } else {
                  // The stored position is the tap y plus markerOffset, so 300 plus 20 gives 320;
                  // the listener's state is cast to RulerView to save the measure.
                  controller.moveMarker(controller.markerPosition = tapY + controller.markerOffset);
                  StateHolder listener = controller.listener;
                  if (listener != null) {
                     ((RulerView) listener.state).saveMarkerMeasure();
                  }
               }
            }

            // Visibility is read after any move, so a hidden marker is shown and a visible one is
            // hidden, and the measure is saved either way.
            int visibility;
            if (ruler.markerView.getVisibility() == View.GONE) {
               visibility = 1;
            } else {
               visibility = 0;
            }

            ruler.showMarker(visibility != 0);
            ruler.saveMarkerMeasure();
            return true;
         }
      }

      return false;
   }
}
