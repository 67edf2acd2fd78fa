/*
 * Same kind of table as PaymentTypeOrdinalMap, except that SWISS_BILLING is 1 and CEMBRA_PAY is 2.
 * Every other method maps to 0.
 */
package payment;

import ch.datatrans.payment.paymentmethods.PaymentMethodType;

public abstract class PaymentTypeOrdinalMapAlt
{
    // Maps each payment method ordinal to its case index
    public static final int[] $SwitchMap$ch$datatrans$payment$paymentmethods$PaymentMethodType;

    static
    {
        // Sized to values().length so every ordinal is a valid index, and unlisted methods stay 0;
        // for example, the entry at POWERPAY.ordinal() is 4.
        int[] ordinals = new int[PaymentMethodType.values().length];
        ordinals[PaymentMethodType.SWISS_BILLING.ordinal()] = 1;
        ordinals[PaymentMethodType.CEMBRA_PAY.ordinal()] = 2;
        ordinals[PaymentMethodType.SWISS_PASS.ordinal()] = 3;
        ordinals[PaymentMethodType.POWERPAY.ordinal()] = 4;
        ordinals[PaymentMethodType.PAYCARD.ordinal()] = 5;
        $SwitchMap$ch$datatrans$payment$paymentmethods$PaymentMethodType = ordinals;
    }
}
