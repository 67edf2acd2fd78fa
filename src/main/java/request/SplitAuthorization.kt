/*
 * Carries the values of a split authorization request. The getters below only rename fields, so
 * both names always read the same value.
 */
package request

import payment.SettlementType

/**
 * The authorization of a transaction the payment server already holds (split call): its id, the
 * merchant and reference, settlement type and meta information. The XML elements read it under
 * their own names (merchant, refno, uppTransactionId, requestType, extraParams).
 */
class SplitAuthorization(
    val transactionId: String,
    val merchantId: String,
    val refNo: String,
    val password: String? = null,
    val sign: String? = null,
    val settlementType: SettlementType,
    val metaInformation: Map<String, String>?,
    val jsonState: Any? = null,
    val authorizationCode: String? = null,
    val splitAmount: Int? = null,
    val splitTotal: Int? = null,
) {
    val merchant: String get() = merchantId
    val refno: String get() = refNo
    /**
     * Typed as nullable, although transactionId itself cannot be null.
     */
    val uppTransactionId: String? get() = transactionId
    val requestType: SettlementType get() = settlementType
    /**
     * A null metaInformation reads as an empty map, so callers never get null here.
     */
    val extraParams: Map<String, String> get() = metaInformation.orEmpty()
}
