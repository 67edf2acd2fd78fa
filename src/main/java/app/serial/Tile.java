/*
 * Exposes the version number that a serialized model is written with.
 */
package app.serial;

/**
 * A model written by ModelSerializer; the version is stored before the body.
 */
public interface Tile {

    int getVersion();
}
