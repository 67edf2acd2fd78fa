/*
 * Writes a request element whose contents MetaInformationElement fills from the request and extra
 * parameter maps.
 */
package app.datatrans.xml

class RequestParamsBlock(
    private val requestParams: Map<String, String>,
    private val extraParams: Map<String, String>,
) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) =
        builder.elem("request", block = MetaInformationElement(requestParams, extraParams))
}
