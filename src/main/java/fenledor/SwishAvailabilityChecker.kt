/*
 * Reports Swish as available only when the Swish app is installed, or its sandbox build when
 * sandbox mode is set.
 */
package fenledor

import android.app.Application
import android.content.pm.PackageManager
import xd.PaymentMethod as PaymentMethodChecker
import ch.datatrans.payment.paymentmethods.PaymentMethodType

internal class SwishAvailabilityChecker(
    private val context: Application,
    private val sandbox: Boolean
) : PaymentMethodChecker {

    override val paymentMethodType = PaymentMethodType.SWISH

    override suspend fun isAvailable() = try {
        // Only the lookup's success matters: the returned info is ignored, and a missing package
        // throws NameNotFoundException, which yields false.
        context.packageManager.getPackageInfo(if (sandbox) SWISH_SANDBOX_PACKAGE_NAME else SWISH_PACKAGE_NAME, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private companion object {
        private const val SWISH_PACKAGE_NAME = "se.bankgirot.swish"
        private const val SWISH_SANDBOX_PACKAGE_NAME = "se.bankgirot.swish.sandbox"
    }
}
