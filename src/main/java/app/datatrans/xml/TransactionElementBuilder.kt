/*
 * Writes a transaction element whose refno attribute comes from the split authorization;
 * TransactionRequestBuilder writes its children.
 */
package app.datatrans.xml

import authorization.SplitAuthorization

internal class TransactionElementBuilder(private val transaction: SplitAuthorization,
                                         private val metaInformation: Map<String, String>) : (XmlBuilder2) -> Unit {

    override fun invoke(builder: XmlBuilder2) {
        // The refno value is entity-escaped, like every attribute.
        XmlBuilder2.addElement(builder, "transaction", mapOf("refno" to transaction.refno),
                block = TransactionRequestBuilder(transaction, metaInformation))
    }

}
