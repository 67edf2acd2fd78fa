/*
 * Wallet fragment that creates the payment transaction on the backend, sends the resulting
 * redirect URL to an external relay activity, and turns what the relay returns into results on the
 * shared result and transaction view models. Its own ServiceRequestBody view model is the hub. Its
 * redirectUrl, errorSignal, closeEvent and processCompletion values are observed here, and the
 * small handler callbacks in this package write those same values. Observers are attached in
 * onCreate before the creation request is enqueued. The companion functions do the actual handling
 * and take the fragment as an explicit argument.
 */
package app.mobilepay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import ch.datatrans.payment.ExternalProcessRelayActivity
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.exception.TransactionException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import errors.ErrorModels
import kotlinx.coroutines.launch
import transaction.CreateTransactionTask
import app.payment2.ResourceSlot
import payment.wallet.PaymentSession
import payment.wallet.WalletFragment

class MobilePayFragment : WalletFragment() {
    /**
     * Lives in this fragment's own view model store through the providers. Its factory and the
     * PaymentRequest behind it are chosen only when the lazy value is first read.
     */
    private val viewModel: ServiceRequestBody by createViewModelLazy(
        viewModelClass = ServiceRequestBody::class,
        storeProducer = ViewModelStoreProvider(ownerProvider = FragmentProvider(fragment = this)),
        factoryProducer = ViewModelFactoryProvider(this),
    )

    /**
     * Holds the last redirect URL observed. It is read again when the relay returns a transaction
     * id that does not match the settlement.
     */
    private var redirectUrl: String? = null
    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, as
     * the activity result API requires. Every result goes to handleActivityResult.
     */
    private val relayLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            handleActivityResult(fragment = this, result = result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The sheet is shown on creation and hidden again in onDestroyView.
        transactionViewModel.setSheetVisible(true)

        observeViewModel()

        // Create the transaction in the backend
        // - Only when not restoring a previously destroyed instance
        // - Only when service transaction is not yet created
        if (savedInstanceState == null && PaymentSession.settlement?.id == null) {
            lifecycleScope.launch {
                val action = viewModel.createTransactionAction
                val returnUrl = TransactionRegistry.getTransaction()!!.options.appCallbackScheme!! + "://datatrans-sdk/mobilepay"
                val request = MobilePayRequestConfig(returnUrl)
                // Queues the creation task on the action's request runner instead of running it
                // inside this coroutine.
                action.requestRunner.enqueue(false, CreateTransactionTask(action, request, null))
            }
        }
    }

    private fun observeViewModel() {
        // A non-null URL launches the relay activity, and null clears the result model's iFrame
        // URL.
        viewModel.redirectUrl.observe(this) { url -> handleRedirectUrl(this, url) }
        // Forward the error to the result view model
        viewModel.errorSignal.observe(this) { error -> handleTransactionError(this, error) }
        // A non-null close model is forwarded to the transaction view model. Null, which every
        // handler callback writes first, clears the shown error.
        viewModel.closeEvent.observe(this) { event -> handleErrorModel(this, event) }
        // Each completion emission asks the transaction view model for a retry.
        viewModel.processCompletion.observe(this) { completion -> handleCompletion(this, completion) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hiding is tied to view destruction, which pairs with the show in onCreate.
        transactionViewModel.setSheetVisible(false)
    }

    /**
     * The launcher lambda and the observers pass the current fragment in as the explicit argument.
     */
    private companion object {
        /**
         * Handles the result of the external process relay activity
         *
         * @param result result of activityResult
         */
        private fun handleActivityResult(fragment: MobilePayFragment, result: ActivityResult) {
            // 13: the payment app is not installed
            if (result.resultCode == 13) {
                val viewModel = fragment.viewModel
                val paymentTitle = PaymentMethodType.MOBILE_PAY.title.resolve(fragment.requireContext())
                val settlement = PaymentSession.settlement!!
                // With exactly one payment method, dismissing the message reports an
                // AppNotInstalledException as a failure. With zero or several, dismissing it
                // clears the message and triggers a retry through completion.
                val isContainsOnlyOneApp = settlement.paymentMethods.size == 1

                if (isContainsOnlyOneApp) {
                    viewModel.closeEvent.value = ErrorModels.appNotInstalled(
                        paymentTitle, AppNotInstalledHandler(
                            viewModel = viewModel, paymentTitle = paymentTitle
                        )
                    )
                } else {
                    viewModel.closeEvent.value = ErrorModels.appNotInstalled(
                        paymentTitle,
                        ResultCompletionHandler(viewModel = viewModel)
                    )
                }
            } else if (result.resultCode == Activity.RESULT_OK) {
                val finalTransactionId = result.data?.getStringExtra("extra_transaction_id")
                if (finalTransactionId != null) {
                    // A matching id finishes the current settlement. A different id with a stored
                    // redirect URL relaunches the relay with that URL, and a different id with no
                    // URL clears the iFrame URL.
                    if (PaymentSession.settlement!!.id == finalTransactionId) {
                        fragment.resultViewModel.finishTransaction(PaymentSession.settlement!!)
                    } else if (fragment.redirectUrl != null) {
                        val relayIntent = Intent(fragment.requireContext(), ExternalProcessRelayActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("REDIRECT_URL", fragment.redirectUrl)
                        relayIntent.putExtras(bundle)
                        fragment.relayLauncher.launch(relayIntent)
                    } else {
                        fragment.resultViewModel.iFrameURL.postValue(null)
                    }
                } else {
                    // A RESULT_OK without a transaction id still finishes the current settlement.
                    fragment.resultViewModel.finishTransaction(PaymentSession.settlement!!)
                }
            } else {
                // Any other result code, such as RESULT_CANCELED, also finishes the current
                // settlement instead of reporting an error.
                fragment.resultViewModel.finishTransaction(PaymentSession.settlement!!)
            }
        }

        /**
         * Every exception from the error signal ends the transaction as failed against the current
         * settlement, which must be non-null.
         */
        private fun handleTransactionError(fragment: MobilePayFragment, exception: TransactionException) {
            fragment.resultViewModel.finishWithError(PaymentSession.settlement!!, exception)
        }

        /**
         * Mirrors the local close event into the transaction view model, so clearing it locally
         * also clears the error shown there.
         */
        private fun handleErrorModel(fragment: MobilePayFragment, closeAction: ResourceSlot?) {
            if (closeAction != null) {
                fragment.transactionViewModel.closeEvent.value = closeAction
            } else {
                fragment.transactionViewModel.clearError()
            }
        }

        /**
         * The completion value carries no data, so each emission only triggers a retry.
         */
        private fun handleCompletion(fragment: MobilePayFragment, completion: Unit) { fragment.transactionViewModel.requestRetry() }

        private fun handleRedirectUrl(fragment: MobilePayFragment, redirectUrl: String?) {
            // Stored before launching so that handleActivityResult can relaunch the relay with the
            // same URL later.
            fragment.redirectUrl = redirectUrl
            if (redirectUrl != null) {
                val relayIntent = Intent(fragment.requireContext(), ExternalProcessRelayActivity::class.java)
                val bundle = Bundle()
                bundle.putString("REDIRECT_URL", fragment.redirectUrl)
                relayIntent.putExtras(bundle)

                fragment.relayLauncher.launch(relayIntent)
            } else {
                fragment.resultViewModel.iFrameURL.postValue(null)
            }
        }
    }
}
