/*
 * Holds two named int identifiers as compile-time constants inlined into callers.
 */
package app.resources2;

public abstract class MipmapIds {
    public static final int ic_launcher = 2131689472;
    public static final int ic_launcher_round = 2131689473;
}
