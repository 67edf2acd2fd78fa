/*
 * Runs the given writer on a fresh XmlBuilder2 and returns the text in its buffer.
 */
package app.datatrans.xml

object XmlBuilder {

    fun build(elements: (XmlBuilder2) -> Unit): String {
        val builder = XmlBuilder2()
        elements.invoke(builder)
        return builder.buffer.toString()
    }
}
