/*
 * Holds a static ModuleNameCache slot and a shared instance built with three null methods.
 */
package coroutines;

import java.lang.reflect.Method;

public abstract class ReflectionCache {
    public static ModuleNameCache cachedHandle;
    public static final ModuleNameCache EMPTY_HANDLE = new ModuleNameCache((Method)null, (Method)null, (Method)null);
}
