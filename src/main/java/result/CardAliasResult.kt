package result

/** The alias gateway's reply: the card's alias, its masked number and the server's transaction id. */
class CardAliasResult(val aliasCC: String, val maskedCC: String, val transactionId: String?)
