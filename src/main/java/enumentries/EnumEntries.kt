package enumentries

/**
 * The constants of an enum class as a list in ordinal order (kotlin.enums.EnumEntries is sealed,
 * so EnumEntriesList cannot implement that one).
 */
interface EnumEntries<E : Enum<E>> : List<E>
