package functions;

import core.FunctionMarker;

/**
 * Function of no arguments; the result is an untyped Object.
 */
public interface NoArgFunction extends FunctionMarker {
    Object invoke();
}
