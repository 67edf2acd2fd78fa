package app.payment.selection

import androidx.recyclerview.widget.LinearLayoutManager
import functions.NoArgFunction

/**
 * Returns true if there are more items in the recycler view after the last visible one.
 */
internal class HasMoreItemsCheck(private val owner: BasePaymentMethodSelectionFragment) : NoArgFunction {
    override fun invoke(): Any {
        val lm = owner.recyclerView.layoutManager as LinearLayoutManager
        val adapter = owner.recyclerView.adapter
        val lastVisibleItem = lm.findLastVisibleItemPosition()
        // Returns false without an adapter. With 5 items and the last visible at 3, it returns
        // true. When nothing is visible, -1 also gives true.
        return adapter != null && lastVisibleItem < adapter.itemCount - 1
    }
}
