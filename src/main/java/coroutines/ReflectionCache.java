package coroutines;

import java.lang.reflect.Method;

public abstract class ReflectionCache {
    public static RulerView cachedHandle;
    /**
     * Holds no methods. cachedHandle starts null until it is assigned.
     */
    public static final RulerView EMPTY_HANDLE = new RulerView((Method)null, (Method)null, (Method)null);
}
