/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.paymentmethods;

/**
 * What the Google Pay sheet asks of the billing address.
 */
public class BillingAddressParameters {
    public enum Format { MIN, FULL }

    public final Format format;
    public final boolean isPhoneNumberRequired;

    public BillingAddressParameters(Format format, boolean isPhoneNumberRequired) {
        this.format = format;
        this.isPhoneNumberRequired = isPhoneNumberRequired;
    }
}
