package app.cardinput

import app.api.ErrorContext
import app.datatrans.xml.PaymentException
import app.res.R
import app.payment2.DismissibleMessage

/**
 * Stops loading and shows a connection error message with a dismiss action
 * for connection failures; other errors are passed on to the view model.
 */
internal class ShowErrorHandler(
    private val viewModel: PaymentViewModel
) : (Exception, ErrorContext) -> Unit {
    override fun invoke(exception: Exception, none: ErrorContext) {
        // Loading stops for every error, including ones passed to handleError.
        viewModel.isLoading.value = false

        // Only a PaymentException gets the retry message here. Its dismiss action clears
        // errorMessage again.
        if (exception is PaymentException) {
            val errorMessage = DismissibleMessage(
                titleId = R.string.datatrans_sdk_error_title_generic,
                messageId = R.string.datatrans_sdk_error_message_connection_retry,
                dismissAction = DismissErrorAction(viewModel)
            )
            viewModel.errorMessage.value = errorMessage
        } else {
            viewModel.handleError()
        }
    }
}
