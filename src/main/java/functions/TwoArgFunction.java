package functions;

import core.FunctionMarker;

/**
 * Function of two arguments; arguments and result are untyped Objects.
 */
public interface TwoArgFunction extends FunctionMarker {
    Object invoke(Object p0, Object p1);
}
