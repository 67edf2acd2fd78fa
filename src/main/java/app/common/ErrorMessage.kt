/*
 * Lets a message be kept without a Context and turned into text later by resolve.
 */
package app.common

import android.content.Context

/**
 * A message whose text is built only when a Context is at hand (resource, formatted or fixed text).
 */
interface ErrorMessage {
    fun resolve(context: Context): String
}
