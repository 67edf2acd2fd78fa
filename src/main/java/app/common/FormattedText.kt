/*
 * Holds a string resource ID and format arguments, formatted against a Context on resolve.
 */
package app.common

import android.content.Context

internal class FormattedText(val stringResId: Int, vararg val formatArgs: Any) : ErrorMessage {

    override fun resolve(context: Context): String = context.getString(this.stringResId, *this.formatArgs)
}
