package functions;

import kotlin.jvm.functions.Function0;

/**
 * Kotlin Function0 whose invoke takes no arguments and returns Object.
 */
public interface NoArgFunction extends Function0<Object> {
    Object invoke();
}
