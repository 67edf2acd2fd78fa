/*
 * Retries authorize for a PaymentRequest in the view model's coroutine scope and turns each kind
 * of failure into a dialog whose button leads to the next step. An SSL error offers another
 * attempt through a new ReauthorizeAction, and a PaymentException offers a retry through
 * RetryAuthorizationAction. Any other error is wrapped in an AuthorizationException, which the
 * dialog's dismiss action publishes.
 */
package app.authorization

import androidx.lifecycle.viewModelScope
import ch.datatrans.payment.exception.AuthorizationException
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.exception.TransactionListenerOnSuccessException
import app.payment2.DismissibleMessage
import app.payment2.RetryItem
import kotlinx.coroutines.launch
import payment.PaymentRequest
import res.R
import app.datatrans.xml.PaymentException
import javax.net.ssl.SSLException

internal class ReauthorizeAction(
    private val viewModel: AuthorizationViewModel,
    private val model: PaymentRequest
) : () -> Unit {
    override fun invoke() {
        // Clears the dialog that triggered this action before the new attempt starts.
        viewModel.dialogMessage.value = null
        // viewModelScope runs on the main dispatcher, so the LiveData values can be set directly;
        // the job is cancelled together with the view model.
        viewModel.viewModelScope.launch {
            try {
                viewModel.loading.value = true
                viewModel.authorize(model)
            } catch (ex: SSLException) {
                viewModel.dialogMessage.value = DismissibleMessage(
                    titleId = R.string.datatrans_sdk_error_title_generic,
                    messageId = R.string.datatrans_sdk_error_message_no_secure_connection,
                    dismissAction = ReauthorizeAction(viewModel, model)
                )
            } catch (pe: PaymentException) {
                viewModel.dialogMessage.value = RetryItem(
                    titleId = R.string.datatrans_sdk_error_title_generic,
                    messageId = R.string.datatrans_sdk_error_message_connection_retry,
                    retryAction = RetryAuthorizationAction(viewModel, model)
                )
            } catch (ex: Exception) {
                // These are read before the listener check, so paymentMethodType must be set
                // whenever an exception lands here.
                val isRegistration = model.registration != null
                val paymentMethodType = model.paymentMethodType!!
                val modelTransactionId = model.transactionId

                if (ex is TransactionListenerOnSuccessException) {
                    // errors raised by the success listener are passed on unchanged
                    throw ex.cause!!
                }

                // Example: a BackendException carrying its own transaction id uses that id; any
                // other exception, or one without an id, falls back to the model's id.
                val transactionId = if (ex is BackendException && ex.transactionId != null) ex.transactionId!!
                else modelTransactionId

                val paymentException = AuthorizationException(ex, paymentMethodType, transactionId)
                if (isRegistration) {
                    viewModel.dialogMessage.value = DismissibleMessage(
                        titleId = R.string.datatrans_sdk_error_title_registration_failed,
                        messageId = R.string.datatrans_sdk_error_message_authentication_failed_short,
                        dismissAction = RegistrationFailedAction(viewModel, paymentException)
                    )
                } else {
                    viewModel.dialogMessage.value = DismissibleMessage(
                        titleId = R.string.datatrans_sdk_error_title_payment,
                        messageId = R.string.datatrans_sdk_error_message_authorize_failed,
                        dismissAction = PaymentFailedAction(viewModel, paymentException)
                    )
                }
            }
        }
    }
}
