/*
 * Writes each map entry as a parameter element, with the key in the name attribute and the value
 * as text.
 */
package app.datatrans.xml

class ParameterListBlock(private val parameters: Map<String, String>) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) = builder.run {
        parameters.forEach { (name, value) ->
            elem("parameter", mapOf("name" to name), value)
        }
    }

}
