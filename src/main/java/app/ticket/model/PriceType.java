/*
 * Lists the passenger price categories; all() returns a new array of every constant in declaration
 * order.
 */
package app.ticket.model;

public enum PriceType {

    FULL, HALF_PRICE, CHILD, FULL_UABO, CHILD_UABO, YOUNG_ADULT, DOG;

    public static PriceType[] all() {
        return new PriceType[]{FULL, HALF_PRICE, CHILD, FULL_UABO, CHILD_UABO, YOUNG_ADULT, DOG};
    }
}
