/*
 * Animator listener that removes the web loading indicator from view when its animation ends.
 */
package payment.web

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import ch.datatrans.payment.web.WebLoadingIndicator

/**
 * Hides the loading indicator once it has faded out.
 */
internal class LoadingAnimationCallback(private val indicator: WebLoadingIndicator) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // GONE also frees its layout space; this runs on every end, including after a cancel.
        indicator.visibility = View.GONE
    }
}
