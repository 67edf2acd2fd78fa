/*
 * Builds the error text only when resolved, by running the stored lambda with the given Context.
 */
package app.common

import android.content.Context

internal class LambdaText(lambda: (Context) -> String) : ErrorMessage {
    private val block: (Context) -> Any? = lambda

    override fun resolve(context: Context): String = this.block(context) as String
}
