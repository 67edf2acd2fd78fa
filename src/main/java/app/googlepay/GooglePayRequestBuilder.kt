/*
 * Builds the Google Pay PaymentDataRequest JSON (API 2.0) from a GooglePayConfig and a Payment. It
 * holds one CARD method, tokenized through the "datatrans" gateway with the payment's merchant id.
 * It also carries transaction info, the merchant name, and email and shipping fields when the
 * config requires them. buildPaymentDataRequest calls buildCardPaymentMethod and then adds the
 * tokenization. An unsupported card network in the config throws and aborts the whole build.
 */
package app.googlepay

import ch.datatrans.payment.paymentmethods.BillingAddressParameters
import ch.datatrans.payment.paymentmethods.GooglePayConfig
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import org.json.JSONArray
import org.json.JSONObject
import payment.Payment

class GooglePayRequestBuilder(private val config: GooglePayConfig) {

    fun buildPaymentDataRequest(payment: Payment): JSONObject {
        val result = JSONObject()
            .put("apiVersion", 2)
            .put("apiVersionMinor", 0)

        val allowedPaymentMethods = JSONArray()
        val merchantId = payment.merchantId

        // The card method is built first and gets its tokenizationSpecification before it is added
        // to allowedPaymentMethods.
        val cardPaymentMethod = buildCardPaymentMethod()
        val tokenizationSpecification = JSONObject()
            .put("type", "PAYMENT_GATEWAY")
            .put("parameters", JSONObject()
                .put("gateway", "datatrans")
                .put("gatewayMerchantId", merchantId))

        cardPaymentMethod.put("tokenizationSpecification", tokenizationSpecification)

        allowedPaymentMethods.put(cardPaymentMethod)
        result.put("allowedPaymentMethods", allowedPaymentMethods)

        // The amount is in minor units and is divided by 100 as a float, so 1250 gives "12.5". The
        // price is sent as FINAL.
        val transactionInfo = JSONObject()
            .put("totalPrice", "${payment.amount / 100f}")
            .put("totalPriceStatus", "FINAL")
            .put("currencyCode", payment.currency)

        // totalPriceLabel is only added when a custom label is set.
        config.customLabel?.let {
            transactionInfo.put("totalPriceLabel", it)
        }
        result.put("transactionInfo", transactionInfo)

        val merchantInfo = JSONObject()
            .put("merchantName", config.merchantName)
        result.put("merchantInfo", merchantInfo)

        // These flags are only written when true, so a false flag leaves the key out.
        if (config.customerInfoParameters.isEmailRequired) {
            result.put("emailRequired", config.customerInfoParameters.isEmailRequired)
        }

        if (config.customerInfoParameters.isShippingAddressRequired) {
            result.put("shippingAddressRequired", config.customerInfoParameters.isShippingAddressRequired)

            val shippingAddressParams = config.customerInfoParameters.shippingAddressParameters
            // shippingAddressParameters is only written when shipping is required and the config
            // has parameters for it.
            if (shippingAddressParams != null) {
                val shippingAddressParameters = JSONObject()
                shippingAddressParameters.put("allowedCountryCodes", JSONArray(shippingAddressParams.allowedCountryCodes))
                shippingAddressParameters.put("phoneNumberRequired", shippingAddressParams.isPhoneNumberRequired)
                result.put("shippingAddressParameters", shippingAddressParameters)
            }
        }

        return result
    }

    fun buildCardPaymentMethod(): JSONObject {
        val result = JSONObject()
            .put("type", "CARD")

        // Auth methods are sent by enum name. Networks are mapped through toGoogleEnum, which
        // throws for types it does not know.
        val parameters = JSONObject()
            .put("allowedAuthMethods", JSONArray(config.authenticationMethods.map { it.name }))
            .put("allowedCardNetworks", JSONArray(config.supportedNetworks.map { it.toGoogleEnum() }))
            .put("assuranceDetailsRequired", config.customerInfoParameters.areAssuranceDetailsRequired)
            .put("allowCreditCards", config.areCreditCardsAllowed)
            .put("allowPrepaidCards", config.arePrepaidCardsAllowed)

        // Billing keys are added only when a billing address is required. Without billing
        // parameters, the format falls back to MIN.
        if (config.customerInfoParameters.isBillingAddressRequired) {
            parameters.put("billingAddressRequired", true)

            val params = JSONObject()
            val billingAddressParameters = config.customerInfoParameters.billingAddressParameters
            if (billingAddressParameters != null) {
                params.put("format", billingAddressParameters.format.name)

                val optPhoneNumber = params.put("phoneNumberRequired", billingAddressParameters.isPhoneNumberRequired)
                if (optPhoneNumber == null) {
                    params.put("format", BillingAddressParameters.Format.MIN)
                }
            } else {
                params.put("format", BillingAddressParameters.Format.MIN)
            }
            parameters.put("billingAddressParameters", params)
        }

        result.put("parameters", parameters)

        return result
    }

    /**
     * Maps the five card networks to the strings Google Pay expects, for example MASTER_CARD to
     * "MASTERCARD". Any other type throws IllegalArgumentException.
     */
    private fun PaymentMethodType.toGoogleEnum(): String {
        return when (this) {
            PaymentMethodType.VISA -> "VISA"
            PaymentMethodType.MASTER_CARD -> "MASTERCARD"
            PaymentMethodType.AMERICAN_EXPRESS -> "AMEX"
            PaymentMethodType.JCB -> "JCB"
            PaymentMethodType.DISCOVER -> "DISCOVER"
            else -> throw IllegalArgumentException(
                "The card network '$this' is not supported by Google Pay.")
        }
    }
}
