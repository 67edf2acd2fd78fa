/*
 * No-argument action that calls the indicator's b with the fixed values 0.7f and 1000L, a linear
 * interpolator and null.
 */
package payment.web

import android.view.animation.LinearInterpolator
import ch.datatrans.payment.web.WebLoadingIndicator

internal class SpinLoadingIndicator(private val indicator: WebLoadingIndicator) : () -> Unit {
    override fun invoke() = indicator.b(0.7f, 1000L, LinearInterpolator(), null)
}
