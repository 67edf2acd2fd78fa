package result

/**
 * A wallet's authorization reply: the server's transaction id, the token the wallet pays with and,
 * for Klarna, its payment method categories.
 */
class AuthorizeResult(val transactionId: String, val token: String, val categories: String?)
