package collections;

import java.util.Set;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Set counterpart of ExtendedCollection, also marked for Kotlin collection mapping.
 */
public interface ExtendedSet extends Set, ExtendedCollection, KMappedMarker {}
