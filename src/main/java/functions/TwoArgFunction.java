package functions;

import kotlin.jvm.functions.Function2;

/**
 * Kotlin Function2 whose invoke takes two Objects and returns Object.
 */
public interface TwoArgFunction extends Function2<Object, Object, Object> {
    Object invoke(Object p0, Object p1);
}
