package result

import ch.datatrans.payment.paymentmethods.CardExpiryDate

/** A wallet transaction's reply: the server's transaction id, whether the card was tokenized, its expiry date if sent. */
class WalletTransactionResult(val transactionId: String, val isTokenized: Boolean, val expiryDate: CardExpiryDate?)
