/*
 * Defines min and max providers and applies a holder's provider to two ints.
 */
package app.layout

import kotlin.math.max
import kotlin.math.min

val MIN = IntOpProvider(::min)
val MAX = IntOpProvider(::max)

inline fun ProviderHolder.apply(a: Int, b: Int): Int = provider(a, b)
