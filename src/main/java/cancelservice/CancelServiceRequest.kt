/*
 * Carries a cancel request's transaction, merchant, references, amount and currency as values.
 */
package cancelservice

data class CancelServiceRequest(
    val transactionId: String,
    val merchantId: String,
    val refno: String,
    val refno2: String?,
    val refno3: String?,
    val amount: Int,
    val currency: String
)
