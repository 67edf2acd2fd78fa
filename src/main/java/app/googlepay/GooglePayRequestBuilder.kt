package app.googlepay

import ch.datatrans.payment.paymentmethods.BillingAddressParameters
import ch.datatrans.payment.paymentmethods.GooglePayConfig
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ed.a_2
import ed.c_2
import payment.Payment

/**
 * Builds the Google Pay payment data request from the config. A single card method is the only
 * entry in allowedPaymentMethods.
 */
class GooglePayRequestBuilder(private val config: GooglePayConfig) {

    fun buildPaymentDataRequest(payment: Payment): c_2 {
        val result = c_2()
            .O("apiVersion", 2)
            .O("apiVersionMinor", 0)

        val allowedPaymentMethods = a_2()
        val merchantId = payment.merchantId

        val cardPaymentMethod = buildCardPaymentMethod()
        // Tokenization goes through the "datatrans" gateway, with the payment's merchant id as
        // gatewayMerchantId.
        val tokenizationSpecification = c_2()
            .P("type", "PAYMENT_GATEWAY")
            .P("parameters", c_2()
                .P("gateway", "datatrans")
                .P("gatewayMerchantId", merchantId))

        cardPaymentMethod.P("tokenizationSpecification", tokenizationSpecification)

        allowedPaymentMethods.o(cardPaymentMethod)
        result.P("allowedPaymentMethods", allowedPaymentMethods)

        // totalPrice divides minor units by 100 as a float. For example, an amount of 1050 gives
        // "10.5".
        val transactionInfo = c_2()
            .P("totalPrice", "${payment.amount / 100f}")
            .P("totalPriceStatus", "FINAL")
            .P("currencyCode", payment.currency)

        // totalPriceLabel is set only when customLabel is non-null.
        config.customLabel?.let {
            transactionInfo.P("totalPriceLabel", it)
        }
        result.P("transactionInfo", transactionInfo)

        val merchantInfo = c_2()
            .P("merchantName", config.merchantName)
        result.P("merchantInfo", merchantInfo)

        // The email and shipping flags are written only when true, so a false value leaves the
        // field out.
        if (config.customerInfoParameters.isEmailRequired) {
            result.Q("emailRequired", config.customerInfoParameters.isEmailRequired)
        }

        if (config.customerInfoParameters.isShippingAddressRequired) {
            result.Q("shippingAddressRequired", config.customerInfoParameters.isShippingAddressRequired)

            val shippingAddressParams = config.customerInfoParameters.shippingAddressParameters
            // With no shipping address parameters configured, shippingAddressRequired is sent on
            // its own.
            if (shippingAddressParams != null) {
                val shippingAddressParameters = c_2()
                shippingAddressParameters.P("allowedCountryCodes", a_2(shippingAddressParams.allowedCountryCodes))
                shippingAddressParameters.Q("phoneNumberRequired", shippingAddressParams.isPhoneNumberRequired)
                result.P("shippingAddressParameters", shippingAddressParameters)
            }
        }

        return result
    }

    /**
     * Auth methods are sent by enum name. Networks go through toGoogleEnum, which throws for
     * anything outside the five it maps.
     */
    fun buildCardPaymentMethod(): c_2 {
        val result = c_2()
            .P("type", "CARD")

        val parameters = c_2()
            .P("allowedAuthMethods", a_2(config.authenticationMethods.map { it.name }))
            .P("allowedCardNetworks", a_2(config.supportedNetworks.map { it.toGoogleEnum() }))
            .Q("assuranceDetailsRequired", config.customerInfoParameters.areAssuranceDetailsRequired)
            .Q("allowCreditCards", config.areCreditCardsAllowed)
            .Q("allowPrepaidCards", config.arePrepaidCardsAllowed)

        // billingAddressParameters is added only when a billing address is required. With none
        // configured, the format is MIN.
        if (config.customerInfoParameters.isBillingAddressRequired) {
            parameters.Q("billingAddressRequired", true)

            val params = c_2()
            val billingAddressParameters = config.customerInfoParameters.billingAddressParameters
            if (billingAddressParameters != null) {
                params.P("format", billingAddressParameters.format.name)

                val optPhoneNumber = params.Q("phoneNumberRequired", billingAddressParameters.isPhoneNumberRequired)
                if (optPhoneNumber == null) {
                    params.P("format", BillingAddressParameters.Format.MIN)
                }
            } else {
                params.P("format", BillingAddressParameters.Format.MIN)
            }
            parameters.P("billingAddressParameters", params)
        }

        result.P("parameters", parameters)

        return result
    }

    /**
     * An unmapped type throws IllegalArgumentException, so one unsupported entry in
     * supportedNetworks fails the whole request.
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
