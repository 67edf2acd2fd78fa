/*
 * Bundles the form's state for a submit check. LuhnValidator computes the Luhn result from this
 * instance on the first read of isLuhnValid, and the result is cached after that.
 */
package app.cardinput

/**
 * What the card form holds when it is checked for submission: the number typed, the brand found
 * for it, whether every field is filled, and the Luhn check, run only when first read.
 */
internal class SubmitState(
    val cardNumber: String,
    val brandInfo: CardBrandInfo,
    val isComplete: Boolean,
) {
    val isLuhnValid: Lazy<Any?> = lazy(LuhnValidator(this))
}
