/*
 * Passes 2 to view.a, then posts ShowStateThreeAction via postDelayed with view.c, the chain's
 * second step.
 */
package app.payment2

import app.views.ViewTreeFlows
import ch.datatrans.payment.bottomsheet.LoadingView

internal class ShowStateTwoAction(val view: LoadingView) : () -> Any? {
    override fun invoke(): Any? = run {
        view.a(2)
        ViewTreeFlows.postDelayed(view, view.c, DelayedViewAction(view, ShowStateThreeAction(view)))
        Unit
    }
}
