package app.sensor;

import drag.DragItem;

/** drag.DragCallback as the level view takes it: a reading arrives through updateAngles. */
public interface DragCallback extends drag.DragCallback {
    void updateAngles(DragItem item, float x, float y, float z);

    @Override
    default void onDrag(DragItem item, float x, float y, float z) {
        updateAngles(item, x, y, z);
    }
}
