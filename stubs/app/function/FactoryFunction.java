package app.function;

/** Stands in for kotlin.jvm.functions.Function1 (no member is called). */
public interface FactoryFunction {
}
