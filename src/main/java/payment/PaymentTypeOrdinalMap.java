/*
 * Static lookup table that gives five PaymentMethodType values the numbers 1 to 5 in a fixed
 * order, so a switch can branch on the number. Every other method maps to 0.
 */
package payment;

import ch.datatrans.payment.paymentmethods.PaymentMethodType;

public abstract class PaymentTypeOrdinalMap {

    // Maps each payment method ordinal to its case index
    public static final int[] $SwitchMap$ch$datatrans$payment$paymentmethods$PaymentMethodType;

    static {
        // Sized to values().length so every ordinal is a valid index, and unlisted methods stay 0;
        // for example, the entry at SWISS_PASS.ordinal() is 3.
        int[] ordinals = new int[PaymentMethodType.values().length];
        ordinals[PaymentMethodType.CEMBRA_PAY.ordinal()] = 1;
        ordinals[PaymentMethodType.SWISS_BILLING.ordinal()] = 2;
        ordinals[PaymentMethodType.SWISS_PASS.ordinal()] = 3;
        ordinals[PaymentMethodType.POWERPAY.ordinal()] = 4;
        ordinals[PaymentMethodType.PAYCARD.ordinal()] = 5;
        $SwitchMap$ch$datatrans$payment$paymentmethods$PaymentMethodType = ordinals;
    }
}
