/*
 * Wraps a split authorization in an authorizationSplit element at version 4. Its body carries the
 * split's merchant as merchantId, and TransactionElementBuilder fills it.
 */
package app.datatrans.xml

import transaction.SplitAuthorization

internal class AuthorizationSplitElement(
    private val split: SplitAuthorization,
    private val metaInformation: Map<String, String>
) : (XmlElementBuilder) -> Unit {

    override fun invoke(builder: XmlElementBuilder) {
        builder.args("authorizationSplit", mapOf("version" to 4)) {
            args("body", mapOf("merchantId" to split.merchant),
                child = TransactionElementBuilder(split, metaInformation)
            )
        }
    }
}
