/*
 * Reads values out of XML reply text with regular expressions, not an XML parser. parseString
 * returns one element's decoded text. Xml, XmlTagParser and XmlParser pass their arguments
 * straight to it; XmlParser.extract inverts its flag first. XmlParser.extractMap reads the leaf
 * children of one element into a map.
 */
package app.datatrans.xml

/** The name the reply parsers give XmlNodeException. */
typealias ParseFailureException = XmlNodeException

/**
 * The text of the first <tag> element of the reply, entities decoded. A missing or empty element
 * gives null when optional, else throws.
 */
fun parseString(xml: String, tag: String, optional: Boolean): String? {
    // The match is non-greedy with DOT_MATCHES_ALL, so the content may span lines and ends at the
    // nearest closing tag. The optional group allows attributes: <refno id="1"> matches, <refnoX>
    // does not.
    val match = Regex("<$tag(\\s[^>]*)?>(.*?)</$tag>", RegexOption.DOT_MATCHES_ALL).find(xml)
    // Group 2 is the content. The CDATA wrapper is removed after trimming, so " <![CDATA[x]]> "
    // gives x. Whitespace-only content trims to empty and counts as missing.
    val text = match?.groupValues?.get(2)?.trim()?.removePrefix("<![CDATA[")?.removeSuffix("]]>")
    if (text.isNullOrEmpty()) {
        if (optional) return null
        throw XmlNodeException()
    }
    // Html.fromHtml decodes entities, so "A &amp; B" becomes "A & B".
    return android.text.Html.fromHtml(text, android.text.Html.FROM_HTML_MODE_LEGACY).toString()
}

object Xml {
    fun readTag(xml: String, tag: String, optional: Boolean): String? = parseString(xml, tag, optional)
}

object XmlTagParser {
    fun tagValue(xml: String, tag: String, optional: Boolean): String? = parseString(xml, tag, optional)
}

object XmlParser {
    fun extractValue(xml: String, tag: String, optional: Boolean): String? = parseString(xml, tag, optional)

    /**
     * throwIfNoSuch true means optional false, so a missing element throws XmlNodeException
     * instead of giving null.
     */
    fun extract(xml: String, tag: String, throwIfNoSuch: Boolean): String? = parseString(xml, tag, !throwIfNoSuch)

    /** The child elements of the first <tag> element, name to text; empty when there is none. */
    fun extractMap(tag: String, xml: String): Map<String, String> {
        // Without the outer element the result is an empty map, not an exception.
        val inner = Regex("<$tag(\\s[^>]*)?>(.*?)</$tag>", RegexOption.DOT_MATCHES_ALL).find(xml)?.groupValues?.get(2)
            ?: return emptyMap()
        // The back-reference \1 requires a closing tag with the same name. [^<]* admits only
        // leaves: an element that contains tags is not an entry, but its leaf descendants are. A
        // repeated name keeps its last value, so <a>1</a><a>2</a> gives a=2.
        return Regex("<(\\w+)(\\s[^>]*)?>([^<]*)</\\1>").findAll(inner)
            .associate { it.groupValues[1] to android.text.Html.fromHtml(it.groupValues[3], android.text.Html.FROM_HTML_MODE_LEGACY).toString() }
    }
}

object XmlHelpers {
    /** The alias signing key: a placeholder, the merchant's real key is not in the tree. */
    val signingKey: ByteArray = ByteArray(16) { '0'.code.toByte() }

    /** One text element per property. */
    fun addProperties(builder: XmlBuilder2, properties: Map<String, String>) = builder.addEntries(properties)
}
