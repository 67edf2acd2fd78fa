/*
 * Runs one authorization of a PaymentRequest against the XML payment backend and reports the
 * outcome through LiveData fields that the UI observes. authorize picks one of two requests from
 * the saved method and options, sends it through the client from ServiceLocator, and copies any
 * returned transaction id into the model. For a method that was not saved beforehand, it also
 * builds a saved method from the response parameters and applies it to the model. Callers run
 * authorize in a coroutine and catch its exceptions; the action classes fill dialogMessage and
 * authorizationError from those errors, while finished is set only when authorize returns without
 * throwing.
 */
package app.authorization

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import ch.datatrans.payment.exception.AuthorizationException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedCard
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import ch.datatrans.payment.paymentmethods.SavedSEPA
import app.common.SingleEventLiveData
import di.ServiceLocator
import json.JsonMap
import payment.PaymentRequest
import payment.SettlementType
import request.AuthorizationTransactionInfo
import request.SplitAuthorization
import response.AuthorizationResponse
import app.datatrans.xml.AuthorizationCall
import app.datatrans.xml.AuthorizationServiceBuilder
import app.datatrans.xml.AuthorizationSplitElement
import app.datatrans.xml.XmlBuilder
import payment.auth.PaymentSession

internal class AuthorizationViewModel(
    application: Application
) : AndroidViewModel(application) {

    /**
     * Current dialog content: the actions in this package put a DismissibleMessage or RetryItem
     * here on failure and reset it to null when they run.
     */
    val dialogMessage = MutableLiveData<Any?>()
    /**
     * Receives the wrapped failure once the user dismisses the error dialog.
     */
    val authorizationError = SingleEventLiveData<AuthorizationException>()
    val finished = SingleEventLiveData<Unit>()
    /**
     * Set to true by the actions before each authorize attempt.
     */
    val loading = MutableLiveData<Boolean>()

    /**
     * Suspends for the network call and, for saved cards, for PaymentSession authentication;
     * failures are thrown to the caller, not posted to the LiveData fields.
     */
    suspend fun authorize(model: PaymentRequest) {
        val method = model.savedPaymentMethod

        // saved methods that can be charged directly go through XML_authorize.jsp, all others through the split call
        val response: AuthorizationResponse = if (
            method == null ||
            (!method.type.isCreditCard && (!model.aliasRequired || method.type.usesFakeAlias)) ||
            method.type == PaymentMethodType.HALF_FARE_PLUS
        ) {
            // When the options ask for a split, this branch sends nothing and only reports
            // completion, leaving the model untouched.
            if (model.options.isSplit) {
                // split payments are not authorized here
                finished.value = Unit
                return
            }
            // payment and transactionId must already be set; !! throws NullPointerException
            // otherwise, which reaches the caller's catch.
            val payment = model.payment!!

            val authorization = SplitAuthorization(
                transactionId = model.transactionId!!,
                merchantId = payment.merchantId,
                refNo = payment.refTransId,
                password = payment.password,
                sign = payment.sign,
                settlementType = model.options.settlementType,
                metaInformation = model.options.metaInformation,
                jsonState = model.jsonState
            )
            val client = ServiceLocator.paymentClient()
            val xmlUrl = client.endpoints.url("XML_authorizeSplit.jsp")
            val metaInformation = client.metaInformation()
            val xml = XmlBuilder.build(AuthorizationSplitElement(authorization, metaInformation))
            client.execute(AuthorizationCall(client, xmlUrl, xml), "Unable to authorize.")
        } else {
            // Saved cards are authenticated before the request is built; authenticate suspends,
            // and a failure there aborts the authorization.
            if (method is SavedCard) PaymentSession(model).authenticate()
            val options = model.options
            // Example: isSplit true gives SPLIT whatever options.settlementType holds; false
            // passes the configured type through.
            val settlementType = if (options.isSplit) SettlementType.SPLIT else options.settlementType

            val cvv = model.card?.cvv

            val authorizationTransactionInfo = AuthorizationTransactionInfo(
                transactionId = model.transactionId,
                payment = model.payment!!,
                paymentMethod = method,
                settlementType = settlementType,
                metaInformation = options.metaInformation,
                cardSettings = options.cardSettings,
                cvv = cvv,
                user = model.user,
                customerInfo = options.customerInfo,
                reference = options.reference,
                securitySettings = options.securitySettings,
                displaySettings = options.displaySettings,
                settings = model.settings
            )
            val client = ServiceLocator.paymentClient()
            val xmlUrl = client.endpoints.url("XML_authorize.jsp")
            val metaInformation = client.metaInformation()

            val expiryMonth: String
            val expiryYear: String
            val cardholder: String?
            val savedMethod = authorizationTransactionInfo.paymentMethod
            // Expiry and cardholder exist only on saved cards; for any other method, or a card
            // without an expiry date, the builder gets empty strings and a null cardholder.
            when (savedMethod) {
                is SavedCard -> {
                    val expiry = savedMethod.cardExpiryDate
                    expiryMonth = expiry?.formattedMonth ?: ""
                    expiryYear = expiry?.formattedYear ?: ""
                    cardholder = savedMethod.cardholder
                }
                else -> {
                    expiryMonth = ""
                    expiryYear = ""
                    cardholder = null
                }
            }
            // Only SEPA carries a bank code; this is null for every other method.
            val bankCode = (savedMethod as? SavedSEPA)?.bankCode
            val xml = XmlBuilder.build(
                AuthorizationServiceBuilder(
                    payment = authorizationTransactionInfo.payment,
                    savedPaymentMethod = savedMethod,
                    expiryMonth = expiryMonth,
                    expiryYear = expiryYear,
                    metaInformation = metaInformation,
                    authorization = authorizationTransactionInfo,
                    bankCode = bankCode,
                    settings = authorizationTransactionInfo.settings,
                    cardholder = cardholder
                )
            )
            client.execute(AuthorizationCall(client, xmlUrl, xml), "Unable to authorize.")
        }

        // update transaction id
        response.transactionId?.also {
            // A null id in the response keeps the id the model already had.
            model.transactionId = it
        }

        // Only a method entered in this flow with a result code is turned into a saved method;
        // applyMethod receives null when the response has no aliasCC.
        if (model.savedPaymentMethod == null && response.resultCode != null) {
            val parameters = response.parameters
            val paymentMethodType = model.paymentMethodType!!
            val boncardType = if (paymentMethodType == PaymentMethodType.BONCARD) model.boncardType else null
            val mutableParameters = parameters.toMutableMap()
            // Response parameters win; the model's type identifier only fills in a missing
            // paymentMethod key.
            if (!mutableParameters.containsKey("paymentMethod")) {
                mutableParameters["paymentMethod"] = paymentMethodType.identifier
            }
            val paymentMethod = if (mutableParameters["aliasCC"] != null) {
                // Example: a BONCARD payment with aliasCC and a boncardType adds a boncardType
                // entry holding that enum name; any other type, or a null boncardType, leaves the
                // map as is.
                val data = if (boncardType != null) {
                    mutableParameters + ("boncardType" to boncardType.name)
                } else {
                    mutableParameters
                }
                // The map is handed to SavedPaymentMethod.create as a JSON string.
                SavedPaymentMethod.create(JsonMap(data).toString())
            } else {
                null
            }

            model.applyMethod(paymentMethod)
        }

        // Reached after a successful exchange, whether or not a method was applied.
        finished.value = Unit
    }
}
