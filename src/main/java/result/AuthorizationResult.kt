package result

/**
 * An authorization reply: the alias of the card (when the server sent one), the server's
 * transaction id and the further reply fields.
 */
class AuthorizationResult(val aliasCC: String?, val transactionId: String?, val parameters: Map<String, String>) {
    /** The reply's response code, read from its fields. */
    val resultCode: String? get() = parameters["responseCode"]
}
