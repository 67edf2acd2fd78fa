/*
 * Base for holders that carry a two-int function, used through apply.
 */
package app.layout

sealed class ProviderHolder(val provider: (Int, Int) -> Int) {
  companion object
}
