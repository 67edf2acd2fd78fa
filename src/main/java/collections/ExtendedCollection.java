package collections;

import java.util.Collection;

import markers.CollectionMarker;

/**
 * Raw Collection plus the CollectionMarker tag; it declares no own methods.
 */
public interface ExtendedCollection extends Collection, CollectionMarker {}
