/*
 * Wraps a gateway so that invoking it calls startWithGivenPayment and returns Unit, fitting the
 * NoArgFunction shape.
 */
package app.cardinput

import functions.NoArgFunction

/**
 * Function reference to [HttpGateway.startWithGivenPayment].
 */
internal class StartWithGivenPaymentAction(
    private val receiver: HttpGateway,
) : NoArgFunction {
    override fun invoke(): Any {
        receiver.startWithGivenPayment()
        return Unit
    }
}
