/*
 * Sets all four handwriting bounds offsets of the EditText to zero.
 */
package app.telvatra;

import android.widget.EditText;

public abstract class EditTextHelper {

    public static void clearHandwritingOffsets(EditText editText) {
        editText.setHandwritingBoundsOffsets(0.0F, 0.0F, 0.0F, 0.0F);
    }
}
