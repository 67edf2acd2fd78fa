/*
 * Supplies the view model factory lazily. The PaymentRequest the factory is built with is chosen
 * at the moment the view model is first created, not when the fragment is constructed.
 */
package app.mobilepay

import androidx.lifecycle.ViewModelProvider
import ch.datatrans.payment.api.TransactionRegistry
import payment.wallet.PaymentSession
import payment.wallet.WalletType

internal class ViewModelFactoryProvider(private val owner: MobilePayFragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The session settlement is reused only when the session's wallet type is MOBILE_PAY.
        // Otherwise the registry's transaction model is converted into a request.
        val settlement = PaymentSession.settlement?.takeIf { PaymentSession.walletType == WalletType.MOBILE_PAY }
        val transactionModel =
            settlement ?: TransactionRegistry.transactionModel.toPaymentRequest()

        return TransactionViewModelFactory(defaultArgs = null, owner = owner, transactionModel = transactionModel)
    }
}
