/*
 * A Paint whose fixed mode value decides whether setTextLocales calls reach Paint at all.
 */
package graphics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

public final class LocaleSafePaint extends Paint {
    /**
     * Set once in a constructor, so the locale behaviour of a given instance never changes.
     */
    public final int mode;

    /**
     * The no-argument form uses mode 0, so locale changes are dropped.
     */
    public LocaleSafePaint() {
        this.mode = 0;
    }

    public LocaleSafePaint(int flags, int mode) {
        super(flags);
        this.mode = mode;
    }

    /**
     * Flags value 1 is Paint.ANTI_ALIAS_FLAG, and mode is forced to 0 while the given PorterDuff
     * mode becomes the transfer mode.
     */
    public LocaleSafePaint(PorterDuff.Mode mode) {
        super(1);
        this.mode = 0;
        setXfermode(new PorterDuffXfermode(mode));
    }

    private void applyLocales(LocaleList localeList) {
    }

    // Mode 0 ignores text locale changes; other modes pass them through.
    @Override
    public void setTextLocales(LocaleList localeList) {
        switch (this.mode) {
            case 0:
                return;
            default:
                super.setTextLocales(localeList);
                return;
        }
    }
}
