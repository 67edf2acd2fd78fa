/*
 * Parses the init response JSON, rejects error replies, and keeps the dcc and request objects that
 * the providers read. Each derived field wraps one provider built with this instance, so providers
 * can reach one another through value: savedMethod reads paymentMethods, and aliasOverride reads
 * dccAllowed. Construction throws InitializationException for a TRANSACTION_NOT_FOUND code or for
 * any code that ErrorCodes doesn't know.
 */
package app.checkout

import app.core.LazyFactory
import app.core.LazyValue
import json.JsonMap
import ch.datatrans.payment.exception.InitializationException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import payment.JsonFields
import payment.MerchantInfo
import payment.Payment as CardInfo
import payment.SettlementType

internal class InitResponse(jsonString: String, mobileToken: String, dccEnabled: Boolean) {
    val dcc: JsonMap
    val request: JsonMap
    val dccAllowed: LazyValue<Boolean>
    val merchantInfo: LazyValue<MerchantInfo>
    val cardInfo: LazyValue<CardInfo?>
    val paymentMethods: LazyValue<List<PaymentMethodType>>
    val savedMethod: LazyValue<SavedPaymentMethod?>
    val requestType: LazyValue<SettlementType>
    val aliasOverride: LazyValue<Boolean>
    val splitMode: LazyValue<Boolean>
    val enabledMethods: LazyValue<List<String>>

    init {
        val map = JsonMap(jsonString)
        val errorObj = JsonFields.error(map)
        if (errorObj != null) {
            val error = JsonFields.optString(errorObj, "code")
            if (error == "TRANSACTION_NOT_FOUND") {
                throw InitializationException("Unknown mobile token: $mobileToken")
            }
            // A known code, or an error object with no code, does not stop parsing, but the body
            // must still carry detail.init.request.
            if (!(error == null || app.errors.ErrorCodes.isKnown(error))) {
                throw InitializationException("An error has occurred with code: $error")
            }
        }

        // dcc and request are assigned before any provider is built, since providers read them
        // through this instance.
        val initJson = map.getJsonMap("detail").getJsonMap("init")
        this.dcc = map.getJsonMap("dcc")
        this.request = initJson.getJsonMap("request")

        dccAllowed = LazyFactory.create<Boolean>(DccAllowedProvider(this, dccEnabled))

        merchantInfo = LazyFactory.create<MerchantInfo>(MerchantInfoProvider(this))

        cardInfo = LazyFactory.create<CardInfo?>(CardInfoProvider(this))

        paymentMethods = LazyFactory.create<List<PaymentMethodType>>(PaymentMethodsProvider(this))
        enabledMethods = LazyFactory.create<List<String>>(EnabledMethodsProvider(this))


        savedMethod = LazyFactory.create<SavedPaymentMethod?>(SavedMethodProvider(this))


        requestType = LazyFactory.create<SettlementType>(RequestTypeProvider(this))


        aliasOverride = LazyFactory.create<Boolean>(AliasOverrideProvider(this))


        splitMode = LazyFactory.create<Boolean>(SplitModeProvider(this))
    }




}
