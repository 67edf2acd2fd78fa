/*
 * Lists the dcc section's enabledPaymentMethods entries as raw strings, in array order.
 */
package app.checkout

import functions.NoArgFunction

internal class EnabledMethodsProvider(private val response: InitResponse) : NoArgFunction {
    override fun invoke(): Any = buildList<String> {
        val dcc = response.dcc
        val jsonMethods = if (dcc.has("enabledPaymentMethods")) {
            dcc.getJsonArray("enabledPaymentMethods")
        } else {
            null
        }
        // A missing key leaves the list empty rather than failing.
        if (jsonMethods != null) {
            for (i in 0 until jsonMethods.length()) {
                add(jsonMethods.getString(i))
            }
        }
    }
}
