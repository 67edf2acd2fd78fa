/*
 * Builds an indented XML document as text in a string buffer. Every write goes through
 * writeElement, which emits each element at the current depth and runs an optional block for its
 * children while depth is raised. The many short methods are aliases that forward to it. Builder
 * classes of type (XmlBuilder2) -> Unit plug in as those blocks, so nesting in the output follows
 * the nesting of calls.
 */
package app.datatrans.xml

import android.text.Html

class XmlBuilder2 {
    val buffer = StringBuilder()

    init {
        // The declaration is written once, when the builder is created, so it always comes before
        // the first element.
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n")
    }

    /**
     * Number of tabs put before each tag; writeElement raises it while a child block runs.
     */
    var depth = 0

    companion object {
        @JvmStatic
        fun addTextElement(
            builder: XmlBuilder2,
            name: String,
            text: String,
            escape: Boolean = true
        ) {
            builder.writeElement(name, null, text, escape, null)
        }

        @JvmStatic
        fun addElement(
            builder: XmlBuilder2,
            name: String,
            attrs: Map<String, Any>? = null,
            text: String = "",
            escape: Boolean = true,
            block: ((XmlBuilder2) -> Unit)? = null
        ) {
            // Unlike the instance addElement, this form lets the caller turn escaping off, which
            // CDATA content needs.
            builder.writeElement(name, attrs, text, escape, block)
        }
    }

    /** Element with optional attributes, text (escaped) and child elements written by children. */
    fun addElement(
        name: String,
        attributes: Map<String, Any>? = null,
        text: String? = null,
        children: ((XmlBuilder2) -> Unit)? = null
    ) {
        // Null text becomes an empty element body, and text is always escaped here.
        writeElement(name, attributes, text ?: "", true, children)
    }

    /** Element holding only the escaped text. */
    fun addTextElement(name: String, text: String) {
        writeElement(name, null, text, true, null)
    }

    fun elem(
        name: String,
        attributes: Map<String, Any>? = null,
        text: String? = null,
        block: ((XmlBuilder2) -> Unit)? = null
    ) = addElement(name, attributes, text, block)

    fun text(name: String, text: String) = addTextElement(name, text)

    /** One text element per entry, in map order. */
    fun addEntries(entries: Map<String, String>) = entries.forEach { (name, value) -> addTextElement(name, value) }

    fun params(entries: Map<String, String>) = addEntries(entries)

    fun extraParams(entries: Map<String, String>) = addEntries(entries)

    /** Element with optional attributes whose children the receiver block writes. */
    fun args(name: String, attributes: Map<String, Any>? = null, text: String? = null,
             child: (XmlBuilder2.() -> Unit)? = null) = addElement(name, attributes, text, child)

    fun textElement(name: String, text: String) = addTextElement(name, text)

    fun addProperties(properties: Map<String, String>) = addEntries(properties)

    fun writeExtras(properties: Map<String, String>) = addEntries(properties)

    /** The transaction's second and third reference, each only when set. */
    fun writeRefFields(refno2: String?, refno3: String?) {
        refno2?.let { addTextElement("refno2", it) }
        refno3?.let { addTextElement("refno3", it) }
    }

    /** The split amount and total, each only when given. */
    fun splitFields(amount: Int?, total: Int?) {
        amount?.let { addTextElement("splitAmount", it.toString()) }
        total?.let { addTextElement("splitTotal", it.toString()) }
    }

    fun writeElement(
        name: String,
        attrs: Map<String, Any>?,
        text: String,
        escape: Boolean,
        block: ((XmlBuilder2) -> Unit)?
    ) {
        // Example: at depth 0, addElement("a") with a block that writes text element b as "x&y"
        // produces "<a>\n\t<b>x&amp;y</b>\n</a>\n".
        buffer.append("\t".repeat(depth))
        buffer.append("<$name")
        // Attribute values are converted with toString and always escaped, so version 5 becomes
        // version="5".
        attrs?.forEach {
            val value = encodeEntities(it.value.toString())
            buffer.append(" ${it.key}=\"$value\"")
        }
        buffer.append(">")
        // Text follows the opening tag directly, before any child lines.
        val content = if (escape) encodeEntities(text) else text
        buffer.append(content)
        // With children, the closing tag goes on its own line at the element's indentation;
        // without them, it follows the text on the same line.
        block?.let {
            buffer.append('\n')
            depth++
            block(this)
            depth--
            buffer.append("\t".repeat(depth))
        }
        buffer.append("</$name>")
        buffer.append('\n')
    }

    /**
     * Replaces the five XML special characters with their entity references and copies every other
     * character unchanged.
     */
    private fun encodeEntities(str: String): String {
        val sb = StringBuilder(str.length)
        for (c in str) {
            when (c) {
                '&' -> sb.append("&amp;")
                '<' -> sb.append("&lt;")
                '>' -> sb.append("&gt;")
                '"' -> sb.append("&quot;")
                '\'' -> sb.append("&apos;")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

}
