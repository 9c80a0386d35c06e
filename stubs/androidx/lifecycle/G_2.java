package androidx.lifecycle;

import app.function.FactoryFunction;

/** Stands in for lifecycle-viewmodel's shrunk singleton initializer lambda used by app.extras.ViewModelKey. */
public final class G_2 implements FactoryFunction {
    public static final G_2 b = new G_2();
}
