package functions;

import core.FunctionMarker;

/**
 * Function of one argument; argument and result are untyped Objects.
 */
public interface OneArgFunction extends FunctionMarker {
    Object invoke(Object p0);
}
