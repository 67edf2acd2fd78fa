/*
 * Two layouts for ticket buttons; all() returns both in declaration order.
 */
package app.order.model;

public enum ButtonLayout {
    SMALL_BUTTONS, ONE_BUTTON_PER_ROW;

    public static ButtonLayout[] all() {
        return new ButtonLayout[] { SMALL_BUTTONS, ONE_BUTTON_PER_ROW };
    }
}
