/*
 * Writes a directory3dService element at version 1 and nests inside it a body element built by
 * BodyElementBuilder from the merchant id and the two maps.
 */
package app.datatrans.xml

internal class Directory3dServiceBuilder(private val merchantId: String,
                                         private val metaInformation: Map<String, String>,
                                         private val properties: Map<String, String>) : (XmlBuilder2) -> Unit {

    override fun invoke(builder: XmlBuilder2) {
        XmlBuilder2.addElement(builder, "directory3dService", mapOf("version" to 1),
                block = BodyElementBuilder(merchantId, metaInformation, properties))
    }
}
