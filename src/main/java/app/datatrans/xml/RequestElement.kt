/*
 * Writes a request element without attributes; a TransactionDetailsBlock built from the split
 * authorization and the input fields writes its contents.
 */
package app.datatrans.xml

import functions.OneArgFunction
import model.SplitAuthorization

class RequestElement(
    val request: SplitAuthorization,
    val inputFields: Map<String, String>
) : OneArgFunction {

    override fun invoke(builder: Any) {
        (builder as XmlBuilder2).addElement(
            "request",
            null,
            null,
            TransactionDetailsBlock(request, inputFields)
        )
    }
}
