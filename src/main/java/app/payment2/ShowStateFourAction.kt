/*
 * Passes 4 to view.a, then posts ShowStateOneAction via postDelayed with view.c, looping the
 * four-step chain back to its start.
 */
package app.payment2

import app.views.ViewTreeFlows
import ch.datatrans.payment.bottomsheet.LoadingView

internal class ShowStateFourAction(val view: LoadingView) : () -> Any? {
    override fun invoke(): Any? = run {
        view.a(4)
        ViewTreeFlows.postDelayed(view, view.c, DelayedViewAction(view, ShowStateOneAction(view)))
        Unit
    }
}
