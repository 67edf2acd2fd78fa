/*
 * Builds the list of saved payment methods for the saved-method screen, always with the
 * saved-method title. Google Pay and Samsung Pay entries with an empty alias can be added,
 * depending on config. The list can then be narrowed by type. Each row gets a
 * SavePaymentMethodAction bound to its method. A footer action is added unless Half Fare Plus is
 * the only method offered.
 */
package app.payment.selection

import app.common.LambdaText
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import payment.ui.resources.R

/**
 * This Fragment holds the RecyclerView which is displaying all saved methods.
 */
internal class SavedPaymentMethodSelectionFragment : BasePaymentMethodSelectionFragment() {

    private val savedMethodTitleRes = R.string.datatrans_sdk_saved_method_selection_title

    override fun getTitleRes() = savedMethodTitleRes

    override fun hasCustomTitle() = true

    override fun createAdapter(): PaymentMethodsAdapter {
        val viewModel = sharedViewModel
        val context = requireContext()
        val savedPaymentMethods = sharedViewModel.transactionModel.savedPaymentMethods
        val model = viewModel.transactionModel

        var methods = savedPaymentMethods
        val googlePayConfig = model.config.googlePayConfig
        // A wallet entry is added only when the config asks for it, the transaction offers that
        // method and no saved method of that type exists, so the wallet never appears twice.
        if (googlePayConfig != null && googlePayConfig.showGooglePayAsSavedPaymentMethod &&
            model.paymentMethods.contains(PaymentMethodType.GOOGLE_PAY) &&
            savedPaymentMethods.none { it.type == PaymentMethodType.GOOGLE_PAY }
        ) {
            methods = methods + SavedPaymentMethod(PaymentMethodType.GOOGLE_PAY, "")
        }
        val samsungPayConfig = model.config.samsungPayConfig
        if (samsungPayConfig != null && samsungPayConfig.showSamsungPayAsSavedPaymentMethod &&
            model.paymentMethods.contains(PaymentMethodType.SAMSUNG_PAY) &&
            savedPaymentMethods.none { it.type == PaymentMethodType.SAMSUNG_PAY }
        ) {
            methods = methods + SavedPaymentMethod(PaymentMethodType.SAMSUNG_PAY, "")
        }
        if (model.config.filterSavedMethods) {
            // Keep card, fake-alias and Half Fare Plus methods only
            methods = methods.filter {
                it.type.isCreditCard || it.type.usesFakeAlias || it.type == PaymentMethodType.HALF_FARE_PLUS
            }
        }

        // Row order follows methods: saved methods first, then any added Google Pay and Samsung
        // Pay entries, after filtering.
        val items = methods.map { method ->
            PaymentMethodItem(
                LambdaText { method.getDisplayTitle(it) },
                method.getLogo(context),
                method.getAccessibilityTitle(context),
                SavePaymentMethodAction(viewModel, method)
            )
        }

        val paymentMethods = selectionViewModel.transactionModel.paymentMethods
        val initAction = TransactionInitAction(this)
        // Example: paymentMethods = [HALF_FARE_PLUS] gives no footer, while [HALF_FARE_PLUS, VISA]
        // or any other list gives initAction.
        val footerAction =
            if (paymentMethods.size == 1 && paymentMethods[0] == PaymentMethodType.HALF_FARE_PLUS) null else initAction
        return PaymentMethodsAdapter(items, footerAction)
    }
}
