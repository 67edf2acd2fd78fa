/*
 * Maps the request's optional reqtype code to a SettlementType, falling back to NORMAL.
 */
package app.checkout

import android.util.Log
import functions.NoArgFunction
import payment.JsonFields
import payment.SettlementType

internal class RequestTypeProvider(private val response: InitResponse) : NoArgFunction {
    override fun invoke(): Any {
        val reqtype = JsonFields.optString(response.request, "reqtype")
        if (reqtype != null) {
            // The first enum constant whose code matches wins; an unmatched code is logged as an
            // error and replaced by NORMAL rather than thrown.
            var type = SettlementType.values().firstOrNull { it.code == reqtype }
            if (type == null) {
                type = SettlementType.NORMAL
                Log.e("DTPL", "Unsupported reqtype: $reqtype, using: NOA")
            }
            return type
        }
        return SettlementType.NORMAL
    }
}
