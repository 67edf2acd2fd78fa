package functions;

import kotlin.Function;

/**
 * Member-less Kotlin Function type with an Object result, usable as a marker.
 */
public interface LambdaMarker extends Function<Object> {}
