/*
 * Decides whether DCC is allowed from request fields and the caller's dccEnabled flag.
 */
package app.checkout

import functions.NoArgFunction
import payment.JsonFields

internal class DccAllowedProvider(
    private val response: InitResponse,
    private val dccEnabled: Boolean
) : NoArgFunction {
    override fun invoke(): Any {
        val amount = response.request.getInt("amount")
        val useAlias = JsonFields.optBoolean(response.request, "useAlias")
        val aliasCC = JsonFields.optString(response.request, "aliasCC")
        // Because && binds tighter than ||, amount 0 with useAlias true gives false, and an absent
        // useAlias needs aliasCC or dccEnabled.
        return amount > 0 || useAlias == false || useAlias == null && (aliasCC != null || dccEnabled)
    }
}
