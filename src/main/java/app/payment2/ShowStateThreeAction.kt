/*
 * Passes 3 to view.a, then posts ShowStateFourAction via postDelayed with view.c, the chain's
 * third step.
 */
package app.payment2

import app.views.ViewTreeFlows
import ch.datatrans.payment.bottomsheet.LoadingView

internal class ShowStateThreeAction(val view: LoadingView) : () -> Any? {
    override fun invoke(): Any? = run {
        view.a(3)
        ViewTreeFlows.postDelayed(view, view.c, DelayedViewAction(view, ShowStateFourAction(view)))
        Unit
    }
}
