/*
 * Names the payment method kinds, plus the alias-selection and method-selection entries.
 */
package app.payment2;

public enum PaymentMethodKind {
    PAYMENT_METHOD_ALIAS_SELECTION,
    PAYMENT_METHOD_SELECTION,
    CREDIT_CARD,
    PAYPAL,
    GOOGLE_PAY,
    SAMSUNG_PAY,
    TWINT,
    KLARNA,
    SWISH,
    VIPPS,
    MOBILE_PAY
}
