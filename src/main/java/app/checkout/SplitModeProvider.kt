/*
 * Reads useSplitMode from the request, treating an absent flag as false.
 */
package app.checkout

import functions.NoArgFunction
import payment.JsonFields

internal class SplitModeProvider(private val response: InitResponse) : NoArgFunction {
    override fun invoke(): Any {
        val useSplitMode = JsonFields.optBoolean(response.request, "useSplitMode")
        return useSplitMode ?: false
    }
}
