package request

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import payment.Payment
import payment.SettlementType

/** What an authorization with a saved method sends: transaction, amount, method, settlement and CVV. */
data class AuthorizationTransactionInfo(
    val transactionId: String?,
    val payment: Payment,
    val paymentMethod: SavedPaymentMethod,
    val settlementType: SettlementType,
    val metaInformation: Map<String, String>?,
    val cardSettings: Any? = null,
    val cvv: String?,
    val user: Any? = null,
    val customerInfo: Any? = null,
    val reference: Any? = null,
    val securitySettings: Any? = null,
    val displaySettings: Any? = null,
    val settings: Any? = null,
)
