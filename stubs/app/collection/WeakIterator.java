package app.collection;

import java.util.Iterator;

/** Stands in for the iterator of androidx.collection's ArraySet, over a WeakCollection. */
public final class WeakIterator implements Iterator {
    private final Iterator items;

    public WeakIterator(WeakCollection collection) {
        this.items = collection.iterator();
    }

    @Override
    public boolean hasNext() {
        return items.hasNext();
    }

    @Override
    public Object next() {
        return items.next();
    }
}
