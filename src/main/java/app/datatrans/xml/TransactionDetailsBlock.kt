/*
 * Writes the text fields of a split authorization in a fixed order: transaction id, params, extra
 * params, request type code, an optional acquirer code and the split fields.
 */
package app.datatrans.xml

import transaction.SplitAuthorization

class TransactionDetailsBlock(
    private val transactionData: SplitAuthorization,
    private val params: Map<String, String>,
) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        // A null uppTransactionId throws NullPointerException here, before anything is written.
        builder.text("uppTransactionId", transactionData.uppTransactionId!!)
        builder.params(params)
        builder.extraParams(transactionData.extraParams)

        builder.text("reqtype", transactionData.requestType.code)
        // The acqAuthorizationCode element is left out entirely when authorizationCode is null.
        transactionData.authorizationCode?.let { acqAuthCode ->
            builder.text("acqAuthorizationCode", acqAuthCode)
        }
        builder.splitFields(transactionData.splitAmount, transactionData.splitTotal)
    }
}
