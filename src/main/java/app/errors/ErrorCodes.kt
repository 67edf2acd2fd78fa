/*
 * Checks an init-reply error code against a private empty set, so isKnown always returns false.
 */
package app.errors

/**
 * Error codes of the init reply that still let the transaction go on. The tree names none such:
 * every code aborts the init.
 */
object ErrorCodes {
    private val known = emptySet<String>()

    fun isKnown(code: String): Boolean = code in known
}
