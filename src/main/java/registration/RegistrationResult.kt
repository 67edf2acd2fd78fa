package registration

/** A started TWINT registration: the server's transaction id and the token the TWINT app takes. */
data class RegistrationResult(val transactionId: String, val token: String, val errorMessage: String?)
