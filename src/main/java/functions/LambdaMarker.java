package functions;

import core.FunctionMarker;

/**
 * Marker with no methods; it only tags types as FunctionMarker.
 */
public interface LambdaMarker extends FunctionMarker {}
