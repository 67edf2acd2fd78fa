package samsungpay.ui

class AmountFractionLambda(private val viewModel: SamsungPayViewModel) : () -> Double {
    // Converts the amount from minor units.
    override fun invoke(): Double {
        // For example, an amount of 1250 gives 12.5. Throws when the request has no payment.
        return viewModel.paymentRequest.payment!!.amount * 0.01
    }
}
