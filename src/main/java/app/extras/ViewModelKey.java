/*
 * Pairs a view model class with a default factory, which is always read from the same static field
 * whatever class is passed.
 */
package app.extras;

import androidx.lifecycle.G_2;

import app.function.FactoryFunction;

public final class ViewModelKey {
    public final Class modelClass;
    public final FactoryFunction defaultFactory;

    public ViewModelKey(Class modelClass) {
        G_2 defaultFactory = G_2.b;
        this.modelClass = modelClass;
        this.defaultFactory = defaultFactory;
    }
}
