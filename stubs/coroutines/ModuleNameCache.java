package coroutines;

import java.lang.reflect.Method;

/** Stands in for kotlin's ModuleNameRetriever.Cache (three reflected methods). */
public final class ModuleNameCache {
    public final Method getModuleMethod;
    public final Method getDescriptorMethod;
    public final Method nameMethod;

    public ModuleNameCache(Method getModuleMethod, Method getDescriptorMethod, Method nameMethod) {
        this.getModuleMethod = getModuleMethod;
        this.getDescriptorMethod = getDescriptorMethod;
        this.nameMethod = nameMethod;
    }
}
