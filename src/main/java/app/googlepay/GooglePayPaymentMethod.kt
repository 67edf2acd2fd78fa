/*
 * Describes Google Pay as a payment method with its GOOGLE_PAY type and a request builder made
 * from the given config. isAvailable is true only when the GOOGLE_PAY module check reports the
 * module present and Google Play services reports SUCCESS for the context.
 */
package app.googlepay

import android.content.Context
import ch.datatrans.payment.paymentmethods.GooglePayConfig
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import xd.PaymentMethod

class GooglePayPaymentMethod(
    private val context: Context,
    config: GooglePayConfig,
    private val enabled: Boolean
) : PaymentMethod {

    val requestBuilder = GooglePayRequestBuilder(config)

    override val paymentMethodType: PaymentMethodType = PaymentMethodType.GOOGLE_PAY

    override suspend fun isAvailable(): Boolean {
        // A missing module check counts as unavailable, so no Play services call is made.
        val moduleAvailable = paymentMethodType.isModuleAvailable?.invoke() ?: false
        if (!moduleAvailable) {
            return false
        }

        // The Play services check runs on the IO dispatcher, not on the caller's
        // context.
        return withContext(Dispatchers.IO) {
            val wallet = GoogleApiAvailability.getInstance()
            val result = wallet.isGooglePlayServicesAvailable(context)
            // Any status other than SUCCESS, such as missing or outdated services, gives false.
            result == ConnectionResult.SUCCESS
        }
    }
}
