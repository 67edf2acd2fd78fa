/*
 * Exposes an array of enum constants as a list whose lookups jump to each constant's ordinal
 * instead of scanning. When serialized, the list writes a SerializedEnumEntries in its place,
 * which rebuilds it from the enum class.
 */
package enumentries

import com.google.common.base.Preconditions.checkElementIndex
import java.io.Serializable

internal class EnumEntriesList<E : Enum<E>>(
    private val entries: Array<out E>
) : AbstractList<E>(), EnumEntries<E>, Serializable {

    override val size: Int
        get() = entries.size

    override fun get(index: Int): E {
        checkElementIndex(index, entries.size)
        return entries[index]
    }

    fun containsEntry(element: E): Boolean {
        // A match needs that very instance at its ordinal, so an array not in ordinal order gives
        // false.
        val ordinal = element.ordinal
        return entries.getOrNull(ordinal) === element
    }

    override fun contains(element: E): Boolean = containsEntry(element)

    fun indexOfEntry(element: E): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) !== element) -1 else ordinal
    }

    override fun indexOf(element: E): Int = indexOfEntry(element)

    /**
     * Constants are unique, so the last index equals the first.
     */
    fun lastIndexOfEntry(element: E): Int = indexOf(element)

    override fun lastIndexOf(element: E): Int = lastIndexOfEntry(element)

    private fun writeReplace(): Any {
        return SerializedEnumEntries<E>(entries)
    }
}
