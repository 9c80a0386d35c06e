package coroutines;

import java.lang.reflect.Method;

/** Stands in for kotlin's ModuleNameRetriever.Cache (three reflected methods); not app.ruler.RulerView. */
public final class RulerView {
    public final Method getModuleMethod;
    public final Method getDescriptorMethod;
    public final Method nameMethod;

    public RulerView(Method getModuleMethod, Method getDescriptorMethod, Method nameMethod) {
        this.getModuleMethod = getModuleMethod;
        this.getDescriptorMethod = getDescriptorMethod;
        this.nameMethod = nameMethod;
    }
}
