/*
 * Adds the transaction's reference, amount and currency as properties on the builder, in that
 * order. Each part that is null is skipped and contributes nothing.
 */
package app.datatrans.xml

import transaction.TransactionInfo

internal class OptionalFieldsElement(
    private val transactionInfo: TransactionInfo
) : (XmlElementBuilder) -> Unit {

    override fun invoke(builder: XmlElementBuilder) {
        transactionInfo.reference?.let {
            XmlHelpers.addProperties(builder, it.properties())
        }
        transactionInfo.amount?.let {
            XmlHelpers.addProperties(builder, it.properties())
        }
        transactionInfo.currency?.let {
            XmlHelpers.addProperties(builder, it.properties)
        }
    }
}
