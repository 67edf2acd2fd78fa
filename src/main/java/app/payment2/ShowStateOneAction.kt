/*
 * Starts each pass of the four-step chain: sets view.d, passes 1 to view.a, then posts
 * ShowStateTwoAction via postDelayed.
 */
package app.payment2

import app.views.ViewTreeFlows
import ch.datatrans.payment.bottomsheet.LoadingView

internal class ShowStateOneAction(val view: LoadingView) : () -> Any? {
    override fun invoke(): Any? = run {
        view.d = true
        view.a(1)
        ViewTreeFlows.postDelayed(view, view.c, DelayedViewAction(view, ShowStateTwoAction(view)))
        Unit
    }
}
