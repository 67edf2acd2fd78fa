/*
 * Two constants; SETTINGS has ordinal 0 and ORDER ordinal 1.
 */
package app.mode;

/**
 * What the passenger editor edits: the saved default passengers (SETTINGS) or the passengers of
 * the order it was given (ORDER).
 */
public enum OrderMode {
    SETTINGS, ORDER
}
