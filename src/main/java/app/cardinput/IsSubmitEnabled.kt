package app.cardinput

/**
 * Determines if the payment form can be submitted.
 */
internal class IsSubmitEnabled(private val state: SubmitState) : () -> Boolean {
    override fun invoke(): Boolean {
        // isLuhnValid must hold a Boolean here, or the cast throws.
        return state.brandInfo.isSingleBrand && state.isComplete
                && state.isLuhnValid.value as Boolean
    }
}
