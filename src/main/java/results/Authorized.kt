package results

/**
 * An authorization the payer completes on a web page: the server's transaction id and the page.
 */
class Authorized(val transactionId: String, val redirectUrl: String)
