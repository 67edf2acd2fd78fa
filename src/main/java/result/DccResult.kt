package result

/** The DCC offer: the server's transaction id, the card's currency, amount (minor units), rate and markup. */
data class DccResult(
    val transactionId: String,
    val dccCurrency: String?,
    val dccAmount: Long?,
    val dccRate: String?,
    val dccMarkupPercentage: String?,
)
