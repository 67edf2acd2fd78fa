/*
 * Static holder for a wallet type and a settlement request, shared process-wide by every caller.
 */
package payment.wallet;

import payment.PaymentRequest;

public abstract class PaymentSession
{
    public static WalletType walletType;
    public static PaymentRequest settlement;

    public static void setWalletType( WalletType walletType )
    {
        PaymentSession.walletType = walletType;
    }
}
