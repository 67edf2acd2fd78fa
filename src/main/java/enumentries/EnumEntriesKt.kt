/*
 * Wraps an array of enum constants as an EnumEntries list.
 */
package enumentries

public fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList<E>(entries)
