/*
 * No-argument action that calls the indicator's c with an accelerate-decelerate interpolator and a
 * LoadingAnimationCallback bound to that same indicator.
 */
package payment.web

import android.view.animation.AccelerateDecelerateInterpolator
import ch.datatrans.payment.web.WebLoadingIndicator

internal class ShowLoadingIndicator(private val indicator: WebLoadingIndicator) : () -> Unit {
    override fun invoke() = indicator.c(
        AccelerateDecelerateInterpolator(),
        LoadingAnimationCallback(indicator)
    )
}
