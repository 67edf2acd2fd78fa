package response

/** The authorization reply; the XML call builds it as result.AuthorizationResult. */
typealias AuthorizationResponse = result.AuthorizationResult
