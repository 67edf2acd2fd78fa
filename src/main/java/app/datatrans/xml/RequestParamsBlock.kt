package app.datatrans.xml

/**
 * Emits a request element filled by MetaInformationElement from both maps.
 */
class RequestParamsBlock(
    private val requestParams: Map<String, String>,
    private val extraParams: Map<String, String>,
) : (XmlBuilder) -> Unit {
    override fun invoke(builder: XmlBuilder) =
        builder.elem("request", block = MetaInformationElement(requestParams, extraParams))
}
