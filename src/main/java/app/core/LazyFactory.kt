/*
 * The cast to T is unchecked, so a wrong type fails only where the value is used.
 */
package app.core

import functions.NoArgFunction

typealias LazyValue<T> = Lazy<T>

/** Values computed on first access by the given function. */
object LazyFactory {
    @Suppress("UNCHECKED_CAST")
    fun <T> create(provider: NoArgFunction): LazyValue<T> = lazy { provider.invoke() as T }
}
