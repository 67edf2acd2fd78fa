package app.common

import android.content.Context
import app.payment.selection.DisplayTitleFunction
import functions.OneArgFunction

/**
 * Defers text building to a lambda that runs only when resolve() gets a Context.
 */
internal class LambdaText(lambda: DisplayTitleFunction) : ErrorMessage {
    private val block: OneArgFunction = lambda

    /**
     * Throws ClassCastException if the lambda returns anything but a String.
     */
    override fun resolve(context: Context): String = this.block(context) as String
}
