/*
 * Holds the mutable state of one payment-sheet transaction. The constructor takes the app's token,
 * saved methods and options; everything else starts empty or null and is filled in as the flow
 * goes on. The derived properties recompute on each read from those fields, and several members
 * are second names for the same state, e.g. paymentId and id both go through transactionId.
 * deepCopy duplicates the instance by reflection.
 */
package payment

import ch.datatrans.payment.paymentmethods.Card
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import ch.datatrans.payment.paymentmethods.boncard.BoncardType
import java.lang.reflect.Modifier
import java.util.UUID

/**
 * The transaction the payment sheet works on: the app's mobile token and saved methods, what the
 * init call told (merchant, amount, methods), the method chosen, the card entered and the
 * server's transaction id.
 */
class PaymentRequest(
    val mobileToken: String,
    var savedMethods: List<SavedPaymentMethod>,
    val options: PaymentOptions,
) {
    /** One key per transaction, so a repeated init is not taken as a new one. */
    val idempotencyKey: String = UUID.randomUUID().toString()
    /**
     * An already-initialised Lazy, so reading its value always gives false.
     */
    val dccEnabled: Lazy<Boolean> = lazyOf(false)
    /**
     * While null, isRegistration is false (null == 0 does not hold) and registration is null; an
     * amount of 0 makes both report a registration.
     */
    var payment: Payment? = null
    var merchantInfo: MerchantInfo? = null
    var enabledMethods: List<String> = emptyList()
    var paymentMethods: List<PaymentMethodType> = emptyList()
    /**
     * paymentMethodType falls back to this only when no saved method is selected.
     */
    var selectedMethod: PaymentMethodType? = null
    var methodSaved = false
    var savedPaymentMethod: SavedPaymentMethod? = null
    /**
     * PaymentSession.continueTransaction writes the 3-D Secure enrolment id here.
     */
    var transactionId: String? = null
    var card: Card? = null
    var boncardType: BoncardType? = null
    var jsonState: Any? = null
    var user: Any? = null
    var settings: Any? = null
    /**
     * PaymentSession reads this as the transaction id for the 3-D Secure step through !!, so it
     * must be set before authenticate runs.
     */
    var authResponse: String? = null

    /** The method the app handed over, when it handed exactly one. */
    val savedMethod: SavedPaymentMethod? get() = savedMethods.singleOrNull()

    /** The type of the method paid with: the saved method's, else the one chosen. */
    val paymentMethodType: PaymentMethodType? get() = savedPaymentMethod?.type ?: selectedMethod

    /** A transaction without amount only registers the method. */
    val isRegistration: Boolean get() = payment?.amount == 0

    /** The registration this transaction is, or null for a payment. */
    val registration: Payment? get() = payment?.takeIf { isRegistration }

    /** Whether the method must be charged through its alias (the init reply's alias override). */
    val aliasRequired: Boolean get() = options.aliasOverride

    fun selectSavedMethod(method: SavedPaymentMethod?) {
        // Writes the same field as applyMethod; a method set here takes precedence over
        // selectedMethod in paymentMethodType.
        savedPaymentMethod = method
    }

    fun updatePaymentMethods(methods: List<PaymentMethodType>) {
        paymentMethods = methods
    }

    /** The method the transaction saved; the result reports it to the app. */
    fun applyMethod(method: SavedPaymentMethod?) {
        savedPaymentMethod = method
    }

    /** Names the wallet screens use: the server's transaction id, and the wallet payment's own data. */
    var paymentId by ::transactionId
    /**
     * Delegating to a property reference means reading or writing id or paymentId reads or writes
     * transactionId, so all three names always agree.
     */
    var id by ::transactionId
    var token: String? = null
    var metadataId: String? = null
    var aliasId: String? = null
    var pairingId: String? = null
    var authorizationData: Any? = null
    /**
     * These three return this same instance, not a copy.
     */
    fun toPaymentRequest() = this
    fun paymentRequest() = this
    fun currentSettlement() = this

    /** The method lists' names: the options, the saved methods, and the copy they choose on. */
    val config: PaymentOptions get() = options
    /**
     * The same list as savedMethods, including later reassignments.
     */
    val savedPaymentMethods: List<SavedPaymentMethod> get() = savedMethods

    /** A new method can be chosen when the transaction offers any. */
    fun allowsNewMethods() = paymentMethods.isNotEmpty()

    /**
     * The copy comes from the constructor, then every non-static field gets this instance's value
     * by reflection, val fields included, so it ends with the same idempotencyKey rather than its
     * fresh one. Values are assigned by reference, so lists and objects are shared between both
     * instances. Fields named with a $delegate suffix, which Kotlin uses for delegated properties,
     * keep what the copy's constructor gave them, so any such delegate stays bound to the copy.
     */
    fun deepCopy() = PaymentRequest(mobileToken, savedMethods, options).also { copy ->
        javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.name.endsWith("\$delegate") }
            .forEach { it.isAccessible = true; it.set(copy, it.get(this)) }
    }
}
