package result

/** The alias a confirmed registration yields. */
data class AliasResult(val alias: String)
