// Stand-in for the maker's S Pen settings helper. The goal dialog asks it to keep the pen's
// detachment (and a leather cover) from taking over the number field; a phone without a pen has
// nothing to set, so this does nothing.
package input;

import android.widget.EditText;

public final class PenSettings {
    private PenSettings() {
    }

    public static void setPenDetachmentLeatherCaseEnabled(EditText editText) {
    }
}
