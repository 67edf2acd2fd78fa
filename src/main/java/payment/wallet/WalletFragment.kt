/*
 * Base fragment that gives wallet screens the sheet's TransactionViewModel and the shared
 * WalletViewModel. Both come from activityViewModels, so every screen of one activity sees the
 * same two instances. They can be read only once the fragment is attached to its activity.
 */
package payment.wallet

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.payment2.TransactionViewModel

/**
 * Base of the wallet screens the payment sheet shows: gives them the sheet's view model (loading,
 * errors, retry) and the shared [WalletViewModel] they report the outcome of their payment to.
 */
open class WalletFragment : Fragment() {

    val transactionViewModel: TransactionViewModel by activityViewModels()

    /** The sheet's shared wallet model, under the names the screens use for it. */
    val walletViewModel: WalletViewModel by activityViewModels()
    /**
     * Both names return the same activity-scoped WalletViewModel.
     */
    val transactionController get() = walletViewModel
    val resultViewModel get() = walletViewModel

    /** The sheet's model, under the names the screens use for it. */
    fun transactionViewModel() = transactionViewModel
    fun walletViewModel() = transactionViewModel

    fun presenter() = walletViewModel
    fun transactionPresenter() = walletViewModel
}
