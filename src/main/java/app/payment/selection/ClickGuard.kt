/*
 * One process-wide AtomicBoolean, starting false, shared by every payment-method row through two
 * property names that return the same object.
 */
package app.payment.selection

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets only the first click on a payment-method row act, until the selection screen clears it.
 */
internal object ClickGuard {
    val clicked = AtomicBoolean(false)

    /** The same flag; the method rows claim it under this name. */
    val claimed: AtomicBoolean get() = clicked
}
