package payment

/** The merchant and references of a transaction, read from the init response. */
data class MerchantInfo(
    val merchantId: String,
    val currency: String,
    val refno: String,
    val refno2: String?,
    val refno3: String?
)
