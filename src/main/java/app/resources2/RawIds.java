/*
 * Holds three named int identifiers as compile-time constants inlined into callers.
 */
package app.resources2;

public abstract class RawIds {
    public static final int application = 2131820544;
    public static final int scan_success = 2131820546;
    public static final int stamp_sound = 2131820547;
}
