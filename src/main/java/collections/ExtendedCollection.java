package collections;

import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Java Collection that Kotlin treats as a mapped collection type.
 */
public interface ExtendedCollection extends Collection, KMappedMarker {}
