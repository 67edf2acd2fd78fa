package fenledor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.createViewModelLazy
import callback.CallbackRequest
import ch.datatrans.payment.exception.TransactionException
import payment.wallet.PaymentSession
import payment.wallet.WalletFragment

class SwishFragment : WalletFragment() {

    /**
     * Both the store and the factory come from this fragment; the factory runs on first access,
     * not here.
     */
    private val viewModel: PaymentViewModel by createViewModelLazy(
        PaymentViewModel::class,
        ViewModelStoreProducer(FragmentProvider(this)),
        factoryProducer = ViewModelFactoryProvider(this),
    )

    /**
     * Activity result callbacks must be registered before the fragment is created, hence this
     * property initializer.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Needs the session settlement; a null one throws.
            presenter().onSuccess(PaymentSession.settlement!!)
        } else {
            // Any other result leaves the screen.
            walletViewModel().requestRetry()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Show the sheet and start listening to view model events.
        walletViewModel().setSheetVisible(true)
        observeViewModel()

        // Start the request only on first creation and while no transaction id is known.
        if (savedInstanceState == null && PaymentSession.settlement?.transactionId == null) {
            val callbackParams = viewModel.callbackParams
            val request = CallbackRequest(callbackParams, null)
            callbackParams.launcher.launch(false, request)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the sheet made visible in onCreate.
        walletViewModel().setSheetVisible(false)
    }

    private fun observeViewModel() {
        viewModel.launchEvents.observe(this) {
            launchIntent(it)
        }

        viewModel.transactionErrorEvents.observe(this) {
            handleTransactionError(it)
        }

        // Forward an error model to the wallet, or clear the shown error when there is none.
        viewModel.retryEvents.observe(this) { errorModel ->
            errorModel
                ?.let { walletViewModel().closeEvent.value = it }
                ?: walletViewModel().clearError()
        }

        // Leave the screen when the view model asks to close.
        viewModel.closeEvent.observe(this) {
            walletViewModel().requestRetry()
        }
    }

    private fun launchIntent(intent: Intent) {
        // A launch failure, such as no activity for the intent, goes to the view model instead of
        // crashing.
        try {
            resultLauncher.launch(intent)
        } catch (e: Exception) {
            viewModel.onException(e)
        }
    }

    private fun handleTransactionError(exception: TransactionException) {
        // Needs the session settlement; a null one throws.
        presenter().onError(PaymentSession.settlement!!, exception)
    }
}
