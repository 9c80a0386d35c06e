package drag;

/** Receives tilt readings from QuickToolsController: the hold, then the x, y and z angles in degrees. */
public interface DragCallback {
    void onDrag(DragItem item, float x, float y, float z);
}
