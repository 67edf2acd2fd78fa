/*
 * Writes one request element with the properties first and the meta information after them.
 */
package app.datatrans.xml

/** The content of a 3-D Secure directory request body: its properties, then the meta information. */
internal class BodyContentBuilder(private val properties: Map<String, String>,
                                  private val metaInformation: Map<String, String>) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        builder.elem("request") { request ->
            request.addProperties(properties)
            request.addEntries(metaInformation)
        }
    }
}
