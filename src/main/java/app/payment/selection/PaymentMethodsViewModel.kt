package app.payment.selection

import androidx.lifecycle.ViewModel
import app.common.FormattedText
import app.common.SingleEventLiveData
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.boncard.BoncardConfig
import payment.PaymentRequest
import payment.ui.resources.DrawableRes

/**
 * View model for the payment method selection. The item actions write the chosen method
 * into [transactionModel] and signal that a selection was made via [selectionState].
 */
internal class PaymentMethodsViewModel(
    val transactionModel: PaymentRequest,
) : ViewModel() {

    /** Emits a value once a payment method has been chosen by the user. */
    val selectionState = SingleEventLiveData<Any?>()

    /**
     * Builds the selectable items for [paymentMethods]. Credit card methods are not listed
     * one by one but share a single generic credit card entry, placed at the index of the
     * first credit card method. When Google Pay is shown as a large button,
     * [googlePayFirst] moves it to the start of the list, otherwise to the end.
     */
    fun buildItems(
        paymentMethods: List<PaymentMethodType>,
        googlePayFirst: Boolean,
    ): List<SelectableItem> {
        var orderedMethods = paymentMethods
        val googlePay = transactionModel.config.googlePay
        // Google Pay is moved only when it is shown as a large button, no saved method is set, and
        // it is in the list. Otherwise the given order stays.
        if (googlePay?.showLargeButton == true &&
            transactionModel.savedMethod == null &&
            paymentMethods.contains(PaymentMethodType.GOOGLE_PAY)
        ) {
            // Removes every Google Pay entry, so it appears once, at the chosen end.
            val withoutGooglePay = orderedMethods.filterNot { it == PaymentMethodType.GOOGLE_PAY }
            orderedMethods =
                if (googlePayFirst) {
                    listOf(PaymentMethodType.GOOGLE_PAY) + withoutGooglePay
                } else {
                    withoutGooglePay + listOf(PaymentMethodType.GOOGLE_PAY)
                }
        }
        val items = mutableListOf<SelectableItem>()
        // Credit cards are skipped here and re-added below as one generic entry.
        orderedMethods
            .filterNot { it.isCreditCard }
            .forEach { method ->
                when (method) {
                    PaymentMethodType.BONCARD -> {
                        // Without a Boncard config, a default BoncardConfig is used. Each Boncard
                        // type becomes its own item.
                        val boncardType = transactionModel.config.boncard ?: BoncardConfig()
                        items +=
                            boncardType.boncardTypes.map { type ->
                                PaymentMethodItem(
                                    FormattedText(type.titleId),
                                    type.logo,
                                    null,
                                    BoncardSelectAction(this, method, type),
                                )
                            }
                    }

                    else -> {
                        val googlePayItem = transactionModel.config.googlePay
                        // Same condition as the reordering above, so the button item appears only
                        // when Google Pay was moved for it.
                        if (googlePayItem?.showLargeButton == true &&
                            method == PaymentMethodType.GOOGLE_PAY &&
                            transactionModel.savedMethod == null
                        ) {
                            items += GooglePayItem(GooglePaySelectAction(this, method))
                        } else {
                            items +=
                                PaymentMethodItem(
                                    method.title,
                                    method.logo,
                                    null,
                                    PaymentMethodSelectAction(this, method),
                                )
                        }
                    }
                }
            }

        val resultList = items.toMutableList()
        // Index in orderedMethods. For methods [A, card, card, B], the entry lands at 1: [A, card
        // entry, B].
        val creditCardIndex = orderedMethods.indexOfFirst { it.isCreditCard }
        // -1 when there is no credit card method, and then no card entry is added.
        if (creditCardIndex >= 0) {
            // The shared card entry selects the first credit card method of orderedMethods.
            resultList.add(
                creditCardIndex,
                PaymentMethodItem(
                    FormattedText(transactionModel.config.creditCard.labelRes),
                    DrawableRes.dtpl_generic_credit_card,
                    null,
                    SelectAtIndexAction(this, orderedMethods, creditCardIndex),
                ),
            )
        }

        return resultList
    }
}
