package functions;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin Function1 whose invoke takes one Object and returns Object.
 */
public interface OneArgFunction extends Function1<Object, Object> {
    Object invoke(Object p0);
}
