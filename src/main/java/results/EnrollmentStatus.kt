package results

/** The 3-D Secure directory's answer: the server's transaction id and whether the card is enrolled. */
data class EnrollmentStatus(val transactionId: String, val enrolled: Boolean)
