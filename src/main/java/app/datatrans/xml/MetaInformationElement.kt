/*
 * Writes both maps through addEntries, metadata first, so merchant properties are emitted here as
 * plain entries rather than through addProperties.
 */
package app.datatrans.xml

internal class MetaInformationElement(
    val metaInformation: Map<String, String>,
    val merchantProperties: Map<String, String>,
) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        builder.addEntries(metaInformation)
        builder.addEntries(merchantProperties)
    }
}
