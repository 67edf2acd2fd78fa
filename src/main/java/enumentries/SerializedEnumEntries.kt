/*
 * Stands in for an enum entries list during serialization, keeping only the enum class;
 * readResolve rebuilds the list from that class's constants.
 */
package enumentries

import java.io.Serializable

internal class SerializedEnumEntries<E : Enum<E>>(entries: Array<out E>) : Serializable {

    @Suppress("UNCHECKED_CAST")
    val elementType: Class<E> = entries.javaClass.componentType!! as Class<E>

    private fun readResolve(): Any {
        val enumConstants = elementType.enumConstants
        return enumEntries(enumConstants)
    }

    companion object {
        private const val serialVersionUID: Long = 0
    }
}
