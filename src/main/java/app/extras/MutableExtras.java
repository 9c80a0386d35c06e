/*
 * Builds a writable extras object by copying every entry of another extras map, using
 * EmptyExtras.INSTANCE when none is given.
 */
package app.extras;

public final class MutableExtras extends Extras {
    public MutableExtras() {
        this(EmptyExtras.INSTANCE);
    }

    public MutableExtras(Extras initialExtras) {
        super();
        this.map.putAll(initialExtras.map);
    }
}
