/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.paymentmethods;

/**
 * The number of digits a card number of a brand has.
 */
public abstract class CardNumberLength {

    /** A single allowed length. */
    public static final class Unique extends CardNumberLength {
        private final int length;

        public Unique(int length) {
            this.length = length;
        }

        public int getLength() {
            return length;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Unique && ((Unique) o).length == length;
        }

        @Override
        public int hashCode() {
            return length;
        }
    }
}
