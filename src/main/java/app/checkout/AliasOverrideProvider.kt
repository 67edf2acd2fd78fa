/*
 * Reports that alias use is forced: request sets useAlias to true, or DCC isn't allowed.
 */
package app.checkout

import functions.NoArgFunction
import payment.JsonFields

internal class AliasOverrideProvider(private val response: InitResponse) : NoArgFunction {
    override fun invoke(): Any {
        return JsonFields.optBoolean(response.request, "useAlias") == true || !response.dccAllowed.value
    }
}
