/*
 * Writes a body element with the merchantId attribute; BodyContentBuilder writes its children from
 * the properties and meta information.
 */
package app.datatrans.xml

internal class BodyElementBuilder(private val merchantId: String,
                                  private val properties: Map<String, String>,
                                  private val metaInformation: Map<String, String>) : (XmlBuilder2) -> Unit {

    override fun invoke(builder: XmlBuilder2) {
        XmlBuilder2.addElement(builder, "body", mapOf("merchantId" to merchantId),
                block = BodyContentBuilder(properties, metaInformation))
    }

}
