/*
 * Fetches the initial mobile transaction through the payment client, copies the returned request
 * fields into the options of the shared PaymentRequest, narrows the offered payment methods and
 * hands the result to the UI through LiveData. startLoading sets the first card field visibility,
 * then runs loadPaymentMethods in a coroutine and turns each failure type into a dialog posted to
 * events. Retry actions in those dialogs call startLoading again; dismiss actions post to
 * resultState. The same PaymentRequest instance is changed in place and then posted to
 * transactionLiveData, so observers receive the object this ViewModel was built with.
 */
package app.checkout

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ch.datatrans.payment.exception.ModuleMissingException
import app.common.SingleEventLiveData
import app.payment2.DismissibleMessage
import app.googlepay.GooglePayPaymentMethod
import javax.net.ssl.SSLException
import json.JsonException
import kotlinx.coroutines.launch
import payment.AddressParser
import payment.Amount
import payment.Article
import payment.BirthDate
import payment.CardNumber
import payment.Currency
import payment.IntrumInfo
import payment.IntrumMethod
import payment.JsonFields
import payment.KeyFilter
import payment.PaymentRequest
import payment.Reference
import payment.SwisspassCard
import probe.PaymentMethodProbes
import payment.ui.resources.StringResources
import samsungpay.SamsungPayPaymentMethod
import sdk.MessageFactory
import sdk.MissingModuleMessage
import sdk.PaymentSdk
import fenledor.SwishAvailabilityChecker
import app.datatrans.xml.MobileTransactionCall
import app.datatrans.xml.PaymentException
import vipps.VippsAvailabilityChecker
import vipps.VippsPaymentInfo

/**
 * Loads the initial transaction data and exposes it to the UI.
 */
class TransactionViewModel(application: Application, private val transactionModel: PaymentRequest) : AndroidViewModel(application) {

    /**
     * Dialog state LiveData.
     */
    val events = MutableLiveData<DismissibleMessage>()

    val updateState = SingleEventLiveData<Unit>()

    /**
     * Result state LiveData.
     */
    val resultState = SingleEventLiveData<Any>()

    /**
     * Transaction model state LiveData.
     */
    val transactionLiveData = SingleEventLiveData<PaymentRequest>()

    /**
     * Card field visibility state LiveData.
     */
    val cardVisible = SingleEventLiveData<Boolean>()

    /**
     * Starts loading the initial mobile transaction data.
     */
    fun startLoading() {
        // The card field starts visible only when the options carry no cardInfo; a successful load
        // can still hide it later, but never shows it again.
        cardVisible.postValue(transactionModel.options.cardInfo == null)
        // The coroutine runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        // Every exception from the load ends up in one of the handlers below.
        viewModelScope.launch {
            try {
                loadPaymentMethods()
            } catch (ex: SSLException) {
                // A TLS failure gets a retry dialog. Retrying repeats the whole load, including
                // the card visibility post; dismissing posts Unit to resultState.
                events.postValue(
                    MessageFactory.retryDialog(
                        { startLoading() },
                        { resultState.postValue(Unit) }
                    )
                )
            } catch (ex: PaymentException) {
                // Payment and JSON failures build the same dialog through MessageFactory.dialog,
                // with the same retry and dismiss actions.
                events.postValue(
                    MessageFactory.dialog(
                        { startLoading() },
                        { resultState.postValue(Unit) }
                    )
                )
            } catch (ex: JsonException) {
                events.postValue(
                    MessageFactory.dialog(
                        { startLoading() },
                        { resultState.postValue(Unit) }
                    )
                )
            } catch (ex: ModuleMissingException) {
                // A missing module shows a message naming the payment method type. Dismissing it
                // posts the exception itself, not Unit, so a resultState observer can tell this
                // outcome apart from a plain cancel.
                val paymentMethodType = ex.paymentMethodType
                val title = StringResources.datatrans_sdk_error_title_generic
                events.postValue(
                    DismissibleMessage(
                        title,
                        MissingModuleMessage(paymentMethodType),
                        { resultState.postValue(ex) }
                    )
                )
            } catch (ex: Exception) {
                // This is the broadest handler, so it only receives exceptions that the handlers
                // above do not match. It has no retry and passes the exception on dismissal.
                val title = StringResources.datatrans_sdk_error_title_generic
                val message = StringResources.datatrans_sdk_error_message_generic
                events.postValue(DismissibleMessage(title, message, { resultState.postValue(ex) }))
            }
        }
    }

    /**
     * Suspends on the network call, then fills the request from the response. Any exception thrown
     * here goes to the handlers in startLoading.
     */
    private suspend fun TransactionViewModel.loadPaymentMethods() {
        val paymentClient = PaymentSdk.paymentClient
        // The second argument is the message attached to a failed call.
        val response: String = paymentClient.call(
            MobileTransactionCall(
                paymentClient,
                transactionModel.mobileToken,
                transactionModel.idempotencyKey
            ),
            "Unable to request initial transaction request."
        )
        // Every value taken from the parsed response below is read through `.value`.
        val initResponse = InitResponse(response, transactionModel.mobileToken, transactionModel.dccEnabled.value)

        val options = transactionModel.options
        // listOfNotNull drops the Google Pay and Samsung Pay probes when their config is null. The
        // Swish and Vipps probes are created in every case.
        val probes = listOfNotNull(
            options.googlePayConfig?.let {
                PaymentMethodProbes.create(
                    GooglePayPaymentMethod(
                        getApplication(),
                        it,
                        options.sandbox
                    ), initResponse
                )
            },
            options.samsungPayConfig?.let {
                PaymentMethodProbes.create(
                    SamsungPayPaymentMethod(
                        getApplication(),
                        it,
                        options.sandbox
                    ), initResponse
                )
            },
            PaymentMethodProbes.create(SwishAvailabilityChecker(getApplication(), options.sandbox), initResponse),
            PaymentMethodProbes.create(VippsAvailabilityChecker(getApplication(), options.sandbox), initResponse)
        )
        // Payment methods whose availability check failed
        val unavailableMethods = probes.mapNotNull {
            // A probe that reports unavailable contributes its method type. The list is used later
            // to filter both the offered methods and the saved methods.
            if (it.isAvailable()) null else it.paymentMethodType()
        }

        with(options) {
            // These option fields are overwritten on every load, so a retry replaces values from
            // an earlier attempt.
            settlementType = initResponse.requestType.value
            aliasOverride = initResponse.aliasOverride.value
            splitMode = initResponse.splitMode.value

            // Language keeps its current value when the response has no "language" key. The easy
            // and paysafecard fields below are set to null when their keys are absent.
            language = JsonFields.getString(initResponse.request, "language") ?: language
            easyDescription = JsonFields.getString(initResponse.request, "easyDescription")
            easyPaymentInfo = JsonFields.getString(initResponse.request, "easyPaymentInfo")
            easyTitle = JsonFields.getString(initResponse.request, "easyTitle")
            paysafecardMerchantClientId =
                JsonFields.getString(initResponse.request, "paysafecardMerchantClientId")
            // A Reference is always assigned, even when every customer key is missing and all its
            // fields are null.
            customerReference = Reference(
                customerAddress = AddressParser.parse(initResponse.request, "uppCustomer"),
                customerBirthDate = JsonFields.getString(initResponse.request, "uppCustomerBirthDate")?.let { BirthDate(it) },
                customerCellPhone = JsonFields.getString(initResponse.request, "uppCustomerCellPhone"),
                customerCompanyRegisterNumber = JsonFields.getString(initResponse.request, "uppCustomerCompanyRegisterNumber"),
                customerEmail = JsonFields.getString(initResponse.request, "uppCustomerEmail"),
                customerFax = JsonFields.getString(initResponse.request, "uppCustomerFax"),
                customerGender = JsonFields.getString(initResponse.request, "uppCustomerGender"),
                customerId = JsonFields.getString(initResponse.request, "uppCustomerId"),
                customerIpAddress = JsonFields.getString(initResponse.request, "uppCustomerIpAddress"),
                customerLanguage = JsonFields.getString(initResponse.request, "uppCustomerLanguage"),
                customerMobile = JsonFields.getString(initResponse.request, "uppCustomerMobile"),
                customerPhone = JsonFields.getString(initResponse.request, "uppCustomerPhone"),
                customerType = JsonFields.getString(initResponse.request, "uppCustomerType")
            )

            // The first IntrumMethod, in enum declaration order, whose code is a key in the
            // request selects Intrum. When none matches, intrum becomes null.
            intrum = IntrumMethod.values().find {
                initResponse.request.has(it.code)
            }?.run {
                IntrumInfo(
                    subPaymentMethod = JsonFields.getString(initResponse.request, "sub_pmethod"),
                    intrumCustomerEmailConfirmed = JsonFields.getBoolean(initResponse.request, "intrumCustomerEmailConfirmed"),
                    intrumCustomerInfo1 = JsonFields.getString(initResponse.request, "intrumCustomerInfo1"),
                    intrumCustomerInfo2 = JsonFields.getString(initResponse.request, "intrumCustomerInfo2"),
                    intrumDeliveryMethod = JsonFields.getString(initResponse.request, "intrumDeliveryMethod"),
                    intrumDeviceFingerprintId = JsonFields.getString(initResponse.request, "intrumDeviceFingerprintId"),
                    intrumPaperInvoice = JsonFields.getBoolean(initResponse.request, "intrumPaperInvoice"),
                    intrumRepaymentType = JsonFields.getInt(initResponse.request, "intrumRepaymentType"),
                    intrumRiskOwner = JsonFields.getString(initResponse.request, "intrumRiskOwner"),
                    intrumSiteId = JsonFields.getString(initResponse.request, "intrumSiteID"),
                    intrumVerifiedDocument1Type = JsonFields.getString(initResponse.request, "intrumVerifiedDocument1Type"),
                    intrumVerifiedDocument1Number = JsonFields.getString(initResponse.request, "intrumVerifiedDocument1Number"),
                    intrumVerifiedDocument1Issuer = JsonFields.getString(initResponse.request, "intrumVerifiedDocument1Issuer"),
                    intrumCustomData = buildList<String?> {
                        (1..10).forEach { i ->
                            add(JsonFields.getString(initResponse.request, "intrumCustomData_${i}_"))
                        }
                    }.filterNotNull().run {
                        // Keys intrumCustomData_1_ to intrumCustomData_10_ are read and the
                        // missing ones are dropped. For example, if only _2_ and _7_ exist, the
                        // list has two entries. If none exist, the list becomes null rather than
                        // empty.
                        if (isEmpty()) null else this
                    },
                    intrumFirstRateAmount = JsonFields.getInt(initResponse.request, "intrumFirstRateAmount")
                )
            }

            // The zip is read only when a card is present, and a SwisspassCard is created only
            // when both values exist. Otherwise swisspass is null.
            val sPassCard = JsonFields.getString(initResponse.request, "swisspassCard")
            val sPassZip = sPassCard?.let {
                JsonFields.getString(initResponse.request, "swisspassZip")
            }
            swisspass = if (sPassCard != null && sPassZip != null) {
                SwisspassCard(sPassCard, sPassZip)
            } else null

            cardNumber =
                JsonFields.getString(initResponse.request, "cardno")?.run { CardNumber(this) }

            // Indexed keys such as "a[0].b" become "a_0_b"
            currency = initResponse.request.keys().asSequence()
                .filter(KeyFilter.predicate)
                .associate { key ->
                    key.replace("].", "_").replace("[", "_") to initResponse.request.opt(key)
                }
                .run {
                    // Currency is built from the keys that pass KeyFilter.predicate, after
                    // renaming them. If its rates are empty, currency is set to null.
                    Currency(this)
                }.run { if (rates.isEmpty()) null else this }

            // Articles are read as uppArticle_1_, uppArticle_2_ and so on, and reading stops at
            // the first index that yields an empty Article. A gap therefore ends the list: if
            // articles 1 and 3 exist, only article 1 is collected.
            val articles = buildList {
                var i = 1
                while (true) {
                    // The postfix increment means the first prefix uses 1 and each later pass
                    // moves to the next index.
                    val prefix = "uppArticle_${i++}_"
                    val priceGross = JsonFields.getInt(initResponse.request, "${prefix}PriceGross")
                    val price = JsonFields.getInt(initResponse.request, "${prefix}Price")
                    val priceWithoutVat =
                        JsonFields.getInt(initResponse.request, "${prefix}PriceWithoutVat")
                    val quantity = JsonFields.getInt(initResponse.request, "${prefix}Quantity")
                    val id = JsonFields.getString(initResponse.request, "${prefix}Id")
                    val description = JsonFields.getString(initResponse.request, "${prefix}Description")
                    val name = JsonFields.getString(initResponse.request, "${prefix}Name")
                    val taxes = JsonFields.getString(initResponse.request, "${prefix}Tax")
                    val taxAmount = JsonFields.getString(initResponse.request, "${prefix}TaxAmount")
                    val type = JsonFields.getString(initResponse.request, "${prefix}Type")
                    val article = Article(
                        priceGross,
                        price,
                        priceWithoutVat,
                        quantity,
                        type,
                        id,
                        description,
                        name,
                        taxes,
                        taxAmount
                    ).run {
                        // An Article that Article.isEmpty rejects becomes null, and the elvis
                        // break then leaves the while loop.
                        if (!Article.isEmpty(this)) {
                            this
                        } else null
                    } ?: break
                    add(article)
                }
            }

            amount = articles.let {
                val shipping = AddressParser.parse(initResponse.request, "uppShipping")
                val taxAmount = JsonFields.getString(initResponse.request, "uppTaxAmount")
                val discountAmount = JsonFields.getString(initResponse.request, "uppDiscountAmount")
                val shippingAmount = JsonFields.getString(initResponse.request, "uppShippingAmount")
                // Amount is null only when there are no articles, no shipping address and no
                // uppTaxAmount. A discount or shipping amount on its own does not create an
                // Amount.
                if (it.isEmpty() && shipping == null && taxAmount == null) null else
                    Amount(
                        it,
                        shipping,
                        taxAmount,
                        discountAmount,
                        shippingAmount
                    )
            }

            // The Vipps phone number comes from uppCustomerMobile, the same key used for
            // customerMobile above.
            vipps = VippsPaymentInfo(
                text = JsonFields.getString(initResponse.request, "vippsPaymentText"),
                phoneNumber = JsonFields.getString(initResponse.request, "uppCustomerMobile")
            )
        }

        // The response's dccAllowed flag decides which branch applies. When it is set, the
        // response card info and enabled methods are copied and the saved method logic below runs.
        // Otherwise only methods with alias support are offered.
        if (initResponse.dccAllowed.value) {
            transactionModel.payment = initResponse.cardInfo.value
            transactionModel.enabledMethods = initResponse.enabledMethods.value

            val sm = transactionModel.savedMethod
            // A saved method already on the request wins: it is selected, the offered methods are
            // narrowed to its type alone, and the flag is set. The elvis yields false when there
            // is none.
            val consumedMethod = sm?.let {
                transactionModel.selectSavedMethod(it)
                transactionModel.updatePaymentMethods(listOf(it.type))
                transactionModel.savedMethodSelected = true
                true
            } ?: false
            // Without a preset saved method, the response's methods minus the unavailable ones are
            // offered and the response's saved method is selected. The flag is true only when the
            // response supplied one.
            if (!consumedMethod) {
                transactionModel.updatePaymentMethods(
                    initResponse.paymentMethods.value.filter {
                        !unavailableMethods.contains(it)
                    }
                )
                transactionModel.selectSavedMethod(initResponse.savedMethod.value)
                transactionModel.savedMethodSelected = initResponse.savedMethod.value != null
            }
        } else {
            // Merchant info is copied only in this branch, and methods are kept only when
            // hasAliasSupport is true and their probe did not fail.
            transactionModel.merchantInfo = initResponse.merchantInfo.value
            transactionModel.updatePaymentMethods(
                initResponse.paymentMethods.value.filter {
                    it.hasAliasSupport() && !unavailableMethods.contains(it)
                }
            )
        }
        // Saved methods whose type failed its availability probe are removed, whichever branch
        // ran.
        transactionModel.savedMethods = transactionModel.savedMethods.filter {
            !unavailableMethods.contains(it.type)
        }

        val card = transactionModel.card
        val fallback = transactionModel.fallbackSavedMethod
        // The card field is hidden when there is a card or a fallback saved method.
        if (card != null || fallback != null) {
            // This can only hide the card field, overriding the visibility posted at the start of
            // startLoading.
            cardVisible.postValue(false)
        }
        // The model is posted only after every change above, so the observer receives it fully
        // filled.
        transactionLiveData.postValue(transactionModel)
    }
}
