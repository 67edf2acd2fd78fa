/*
 * Holds the options for one transaction: isTesting and merchantProperties are fixed at
 * construction, while the remaining fields start at defaults and can be changed later. Several
 * read-only properties are just second names for other fields.
 */
package payment

import ch.datatrans.payment.paymentmethods.GooglePayConfig
import ch.datatrans.payment.paymentmethods.SamsungPayConfig
import ch.datatrans.payment.paymentmethods.boncard.BoncardConfig
import payment.ui.resources.StringResources

/** The transaction's options: the app's (testing, merchant properties) and those the init reply sets. */
class PaymentOptions(
    val isTesting: Boolean,
    val merchantProperties: Map<String, String>,
) {
    /**
     * sandbox and isSplit always mirror isTesting and splitMode and hold no state of their own.
     */
    val sandbox: Boolean get() = isTesting
    var cardInfo: CardOptions? = null
    var settlementType: SettlementType = SettlementType.NORMAL
    var aliasOverride = false
    var splitMode = false
    val isSplit: Boolean get() = splitMode
    var metaInformation: Map<String, String>? = null
    var cardSettings: Any? = null
    var customerInfo: Any? = null
    var reference: Any? = null
    var securitySettings: Any? = null
    var displaySettings: Any? = null
    var googlePayConfig: GooglePayConfig? = null
    var samsungPayConfig: SamsungPayConfig? = null
    var partnerName: String? = null

    /** What the method lists read: the Boncard kinds, the card entry's label, and the rules. */
    val googlePay: GooglePayConfig? get() = googlePayConfig
    var boncard: BoncardConfig? = null
    /**
     * One entry per options object, built from a fixed string resource id; unlike the var fields,
     * it cannot be replaced.
     */
    val creditCard = CreditCardEntry(StringResources.datatrans_sdk_generic_credit_card_name)
    var filterSavedMethods = false
    var strict = false

    /**
     * A nested (not inner) class, so an entry holds no reference to its options.
     */
    class CreditCardEntry(val labelRes: Int)
}
