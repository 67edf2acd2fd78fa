/*
 * Writes the customer name as one uppCustomerName text element.
 */
package app.datatrans.xml

internal class CustomerNameElement(val customerName: String) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        builder.addTextElement("uppCustomerName", customerName)
    }
}
