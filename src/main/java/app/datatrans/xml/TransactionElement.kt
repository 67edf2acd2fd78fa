/*
 * Writes a transaction element without attributes; a RequestParamsBlock builds its contents from
 * the input fields and the customer data.
 */
package app.datatrans.xml

import functions.OneArgFunction

class TransactionElement(
    val inputFields: Map<String, String>,
    val customerData: Map<String, String>
) : OneArgFunction {

    override fun invoke(builder: Any) {
        (builder as XmlBuilder2).addElement(
            "transaction",
            null,
            null,
            RequestParamsBlock(inputFields, customerData))
    }
}
