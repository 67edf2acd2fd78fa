/*
 * Function object that writes a split authorization's request element into an XmlBuilder2. On each
 * call it builds a new RequestElement from the same transaction and meta information.
 */
package app.datatrans.xml

import request.SplitAuthorization

/** The request element of a split authorization's transaction. */
internal class TransactionRequestBuilder(private val transaction: SplitAuthorization,
                                         private val metaInformation: Map<String, String>) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        RequestElement(transaction, metaInformation).invoke(builder)
    }
}
