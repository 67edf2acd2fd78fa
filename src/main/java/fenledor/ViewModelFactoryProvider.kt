/*
 * Supplies the Swish fragment's view model factory, taking the payment request from the wallet
 * session or from the registered transaction model.
 */
package fenledor

import androidx.lifecycle.ViewModelProvider
import ch.datatrans.payment.api.TransactionRegistry
import payment.wallet.PaymentSession
import payment.wallet.WalletType

internal class ViewModelFactoryProvider(
    private val owner: SwishFragment
) : () -> ViewModelProvider.Factory {

    override operator fun invoke(): ViewModelProvider.Factory {
        // The session's model is only used while Swish is the active wallet.
        val settlement = PaymentSession.settlement
            .takeIf { PaymentSession.walletType == WalletType.SWISH }
            ?: TransactionRegistry.getTransactionModel().paymentRequest()

        // A new factory is made on each call, with no default arguments.
        return SwishViewModelFactory(
            defaultArgs = null,
            owner = owner,
            settlement = settlement
        )
    }
}
