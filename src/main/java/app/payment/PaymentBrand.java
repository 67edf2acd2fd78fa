/*
 * Enumerates the payment brands as plain constants with no fields. Ordinals follow declaration
 * order, so inserting a constant shifts later ones.
 */
package app.payment;

/**
 * A payment brand.
 * 
 */
public enum PaymentBrand
{
    VISA,
    MASTERCARD,
    DINERS,
    AMEX,
    JCB,
    UATP,
    DISCOVER,
    SUPERCARD,
    BONCARD,
    PFEFINANCE,
    PFCARD,
    PAYPAL,
    EASYPAY,
    ELV,
    SWISSBILLING,
    REKA,
    TWINT,
    BYJUNO,
    
    /*
     * Mobile Payment
     */
    SAMSUNG_PAY,
    GOOGLE_PAY,
    
    SWISSPASS,
    POWERPAY,

    PAYSAFECARD,
    
    ;
}
