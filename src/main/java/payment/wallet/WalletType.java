/*
 * Seven wallet providers; ordinals follow declaration order.
 */
package payment.wallet;

public enum WalletType
{
    SWISH,
    VIPPS,
    PAY_PAL,
    KLARNA,
    TWINT,
    GOOGLE_PAY,
    MOBILE_PAY;
}
