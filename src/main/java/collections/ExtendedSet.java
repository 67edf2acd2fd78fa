package collections;

import java.util.Set;

import markers.CollectionMarker;

/**
 * Combines Set with ExtendedCollection; it adds no methods of its own.
 */
public interface ExtendedSet extends Set, ExtendedCollection, CollectionMarker {}
