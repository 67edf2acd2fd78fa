/*
 * Drives one registered transaction from start to outcome inside a sheet. TransactionRegistry
 * holds the shared transaction and its model. The init call fills the model, and onContentReady
 * then picks a screen. Results from the card form, the wallet screens or a saved method all arrive
 * on the card view model's result, and report ends the flow; the finish override turns any other
 * exit into a cancel.
 */
package ch.datatrans.payment.bottomsheet

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.cardinput.PaymentViewModel
import app.checkout.InitResponse
import app.datatrans.xml.MobileTransactionCall
import app.payment2.DismissibleMessage
import app.payment2.PaymentActivity
import app.payment2.PaymentMethodKind
import app.payment2.SelectionViewModel
import app.payment.selection.BasePaymentMethodSelectionFragment
import app.payment.selection.SavedPaymentMethodSelectionFragment
import androidx.fragment.app.Fragment
import cardinput.PaymentFragment
import ch.datatrans.payment.api.TransactionListener
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.api.TransactionSuccess
import ch.datatrans.payment.exception.InitializationException
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.exception.TransactionException
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import payment.PaymentRequest
import payment.wallet.WalletScreens
import payment.auth.PaymentSession
import payment.ui.resources.IdRes
import payment.ui.resources.LayoutRes
import payment.ui.resources.StringResources
import sdk.PaymentSdk

/**
 * The payment sheet of a transaction: the init call, then the method list when the payer has to
 * choose, and the chosen method's screen (the card form, a wallet screen, or with a saved method
 * the authorization right away); the outcome goes to the transaction's listener once, and closing
 * the sheet before that reports a cancel.
 */
class TransactionSheetActivity : PaymentActivity() {

    /**
     * This is the same instance the card form gets through activityViewModels, so its pay results
     * reach the observers set up in onCreate.
     */
    private val cardViewModel: PaymentViewModel by viewModels()
    private val selection: SelectionViewModel by viewModels()
    /**
     * Set once by report; every later outcome, cancels included, is dropped.
     */
    private var reported = false
    /**
     * True while the init call runs. It is saved in the instance state so that a recreated sheet
     * repeats a call that was cut off.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.dtpl_activity_transaction_sheet)
        // With no registered transaction the sheet closes at once; report then finds no listener,
        // so nothing is reported.
        if (TransactionRegistry.getTransaction() == null) {
            finish()
            return
        }
        cardViewModel.isLoading.observe(this) { viewModel.setSheetVisible(it) }
        cardViewModel.errorMessage.observe(this) { showMessageOrDefault(it) {} }
        // Results of any other type are ignored. A PaymentRequest result reports success with its
        // saved payment method.
        cardViewModel.result.observe(this) { result ->
            when (result) {
                is SavedPaymentMethod -> report { it.onTransactionSuccess(TransactionSuccess(result)) }
                is TransactionException -> report { it.onTransactionError(result) }
                is PaymentRequest -> report { it.onTransactionSuccess(TransactionSuccess(result.savedPaymentMethod)) }
            }
        }
        // Wallet outcomes are fed into the same result, so they take the same reporting path.
        WalletScreens.observe(this, viewModel) { cardViewModel.result.setValue(it) }
        PaymentSession.observe(this, viewModel)
        selection.navigation.observe(this) {
            show(if (it == PaymentMethodKind.PAYMENT_METHOD_ALIAS_SELECTION) SavedPaymentMethodSelectionFragment() else BasePaymentMethodSelectionFragment())
        }
        selection.startEvents.observe(this) { start(it) }
        selection.cancelEvents.observe(this) { finish() }
        // Runs on first creation, or after recreation when the earlier init call had not finished.
        // Otherwise the model in TransactionRegistry is taken as already loaded.
        if (savedInstanceState == null || savedInstanceState.getBoolean("loading")) startLoading(transactionModel())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("loading", loading)
    }

    /** The model of the registered transaction. */
    fun transactionModel(): PaymentRequest = TransactionRegistry.transactionModel

    /** The init call: merchant, amount and methods of the transaction. */
    private fun startLoading(model: PaymentRequest) {
        viewModel.setSheetVisible(true)
        loading = true
        lifecycleScope.launch {
            try {
                val client = PaymentSdk.paymentClient
                val response = client.call(MobileTransactionCall(client, model.mobileToken, model.idempotencyKey),
                    "Unable to request initial transaction request.")
                val init = InitResponse(response, model.mobileToken, model.dccEnabled.value)
                // The model is filled in place before onContentReady reads it.
                model.merchantInfo = init.merchantInfo.value
                model.payment = init.cardInfo.value
                model.options.settlementType = init.requestType.value
                model.updatePaymentMethods(init.paymentMethods.value)
                loading = false
                viewModel.setSheetVisible(false)
                onContentReady()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                loading = false
                viewModel.setSheetVisible(false)
                // An InitializationException passes through as it is; any other failure is wrapped
                // in a TechnicalException with its message and cause.
                val error = e as? InitializationException ?: TechnicalException(e.message, e)
                // The error reaches the listener only through the message's dismissal action.
                viewModel.closeEvent.value = DismissibleMessage(StringResources.datatrans_sdk_error_title_generic,
                    StringResources.datatrans_sdk_error_message_generic) { report { it.onTransactionError(error) } }
            }
        }
    }

    /**
     * The payer chooses among several saved methods, or among several methods that are not only
     * cards; else the single saved method, the single offered method or the card form starts.
     */
    override fun onContentReady() {
        val model = transactionModel()
        val methods = model.paymentMethods
        // Two saved methods open the alias list. With no saved method, a card plus a non-card
        // method opens the method list. A single method, or only card methods, skips the list;
        // with several card methods singleOrNull gives null, and the card form opens.
        when {
            model.savedMethods.size > 1 -> selection.navigation.value = PaymentMethodKind.PAYMENT_METHOD_ALIAS_SELECTION
            model.savedMethod == null && methods.size != 1 && methods.any { !it.isCreditCard } ->
                selection.navigation.value = PaymentMethodKind.PAYMENT_METHOD_SELECTION
            else -> {
                // An already selected method is kept; otherwise the only offered method is used,
                // or null if there is not exactly one.
                model.selectSavedMethod(model.savedMethod)
                model.selectedMethod = model.selectedMethod ?: methods.singleOrNull()
                start(model)
            }
        }
    }

    /** A saved method is paid with at once; else the chosen method's screen (or the card form) opens. */
    private fun start(model: PaymentRequest) {
        val saved = model.savedPaymentMethod
        if (saved != null) {
            // No card data is passed; the saved method's type alone drives the authorization.
            cardViewModel.pay(model, null, saved.type)
        } else {
            // WalletScreens is asked first, and a null answer falls back to the card form.
            show(WalletScreens.fragmentFor(model) ?: PaymentFragment())
        }
    }

    private fun show(screen: Fragment) = supportFragmentManager.beginTransaction().replace(IdRes.dtpl_sheet_content, screen).commit()

    /** Results a screen awaits under its own request code (the Google Pay sheet's) go on to the screens. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every attached fragment receives every result and has to ignore request codes it does
        // not own.
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    /** The sheet shows every message itself. */
    override fun canShowDialogs(): Boolean = false

    /** Leaving the form closes the sheet as cancelled. */
    override fun onFormSubmitted() = finish()

    override fun finish() {
        // report runs before the sheet closes, so exiting before any outcome reports a cancel with
        // the transaction id. After an outcome has been reported, it does nothing.
        report { it.onTransactionCancel(TransactionRegistry.transactionModel?.transactionId) }
        super.finish()
    }

    /** Hands the outcome to the listener, once, and closes the sheet. */
    private fun report(block: (TransactionListener) -> Unit) {
        if (reported) return
        // Set before the listener runs, so the nested finish call below re-enters report through
        // the override and returns at once instead of also reporting a cancel.
        reported = true
        val listener = TransactionRegistry.getTransaction()?.listener
        // The registry is cleared before the listener is called, so the listener already sees no
        // registered transaction.
        TransactionRegistry.clear()
        listener?.let(block)
        if (!isFinishing) finish()
    }
}
