/*
 * Error message holding fixed text, returned unchanged whatever the Context.
 */
package app.common

import android.content.Context

internal class PlainText(val text: String) : ErrorMessage {

    override fun resolve(context: Context): String = this.text
}
