/*
 * Writes a fixed ACS element with the value "Datatrans", followed by the transaction's
 * uppTransactionId element.
 */
package app.datatrans.xml

import transaction.TransactionInfo

internal class AcsElement(
    private val transactionInfo: TransactionInfo
) : (XmlElementBuilder) -> Unit {

    override fun invoke(builder: XmlElementBuilder) {
        builder.textElement("ACS", "Datatrans")
        builder.textElement("uppTransactionId", transactionInfo.uppTransactionId)
    }
}
