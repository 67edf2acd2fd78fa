/*
 * Listener for the Samsung Pay custom sheet. On success it sends the payment credential to the
 * payment server in the fragment's lifecycle scope, stores the returned transaction id on the view
 * model's request and fires requestEvent. On failure it fills errorSlotEvent instead. Both paths
 * use the fragment's SamsungPayViewModel, which must already exist.
 */
package samsungpay.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.common.FormattedText
import app.datatrans.xml.WalletTransactionCall
import app.payment2.DismissibleMessage
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import client.PaymentClientProvider
import com.samsung.android.sdk.samsungpay.v2.payment.CustomSheetPaymentInfo
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager
import errors.ErrorModels
import kotlinx.coroutines.launch
import payment.ui.resources.StringResources

/**
 * The outcome of the Samsung Pay sheet: the payment credential goes to the payment server; a
 * missing app or a failure is shown, and dismissing it returns to the method selection or fails
 * the payment.
 */
class SamsungPayResultCallback(
    private val fragment: SamsungPayFragment,
    private val manager: PaymentManager
) : PaymentManager.CustomSheetTransactionInfoListener {

    /**
     * Fetched through the fragment's ViewModelProvider without a factory, so the model must
     * already have been created with SamsungPayViewModelFactory. The default factory cannot supply
     * the PaymentRequest.
     */
    private val viewModel get() = ViewModelProvider(fragment)[SamsungPayViewModel::class.java]

    override fun onSuccess(info: CustomSheetPaymentInfo, paymentCredential: String, extraPaymentData: Bundle) {
        // Taken once, so the coroutine keeps working with this same instance.
        val viewModel = viewModel
        // lifecycleScope cancels the call if the fragment is destroyed, and then no event fires.
        fragment.lifecycleScope.launch {
            try {
                val client = PaymentClientProvider.get()
                val request = viewModel.paymentRequest
                // A null payment throws inside the try and ends up as the authentication error.
                val result = client.execute(
                    WalletTransactionCall(client, paymentCredential, request.payment!!, PaymentMethodType.SAMSUNG_PAY),
                    "Unable to send the Samsung Pay payment."
                )
                // The id is stored before requestEvent fires, so its observers can read it.
                request.transactionId = result.transactionId
                viewModel.requestEvent.setValue(Unit)
            } catch (e: Exception) {
                // Any Exception from the client call or the request goes to
                // SetAuthenticationErrorLambda together with the view model.
                SetAuthenticationErrorLambda(viewModel, e)()
            }
        }
    }

    override fun onFailure(errorCode: Int, errorData: Bundle) {
        val viewModel = viewModel
        // Only ERROR_APP_NOT_INSTALLED gets the app-not-installed message, with the method's title
        // resolved from the fragment's context. Every other code gets the generic message; for
        // example, code 5 puts an Exception reading "Samsung Pay failed with error 5." in its
        // dismiss action.
        viewModel.errorSlotEvent.value = if (errorCode == PaymentManager.ERROR_APP_NOT_INSTALLED) {
            ErrorModels.appNotInstalled(
                PaymentMethodType.SAMSUNG_PAY.title.resolve(fragment.requireContext()), PostResultLambda(viewModel)
            )
        } else {
            DismissibleMessage(
                StringResources.datatrans_sdk_error_title_payment,
                FormattedText(StringResources.datatrans_sdk_error_message_authentication_failed),
                SetAuthenticationErrorLambda(viewModel, Exception("Samsung Pay failed with error $errorCode."))
            )
        }
    }
}
