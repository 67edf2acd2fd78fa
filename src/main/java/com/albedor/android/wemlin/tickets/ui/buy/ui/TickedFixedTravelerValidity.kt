/*
 * Fixed-traveler ticket panel that wraps a TicketOrderView count of adults, kept between 1 and 8,
 * and shows the adult count next to a child count of twice that. Button taps change the count
 * through setOrderNumber, which rewrites the counter text. The counter's text listener then
 * refreshes both summary lines and passes the count to the count-change listener. setCount takes
 * the same path, so setting a count in code also notifies the listener.
 */
package com.albedor.android.wemlin.tickets.ui.buy.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.resources2.LayoutIds
import app.resources2.StringRes
import app.resources2.TicketsApplication
import app.resources2.ViewIds
import com.albedor.android.wemlin.tickets.ui.buy.changeorder.ui.TicketOrderView

class TickedFixedTravelerValidity(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {
    private lateinit var orderView: TicketOrderView
    private lateinit var ticketTitleView: TextView
    private lateinit var summaryTitleView: TextView
    private lateinit var adultCountView: TextView
    private lateinit var childCountView: TextView

    private var countChangeListener: ((Int) -> Unit)? = null

    init {
        View.inflate(context, LayoutIds.view_fixed_traveler_vailidity, this)
        orderView = findViewById(ViewIds.tickedOrder)
        ticketTitleView = findViewById(ViewIds.tvTicketTitle)
        summaryTitleView = findViewById(ViewIds.tvSummaryTitle)
        adultCountView = findViewById(ViewIds.tvAdultCount)
        childCountView = findViewById(ViewIds.tvChildCount)

        orderView.setOrderNumberClickListener { isIncrement ->
            val orderNumber = orderView.getOrderNumber()
            // Increment is not capped here: setOrderNumber with max 8 disables the increment
            // button once 8 is reached, which stops further taps.
            if (isIncrement) {
                orderView.setOrderNumber("${orderNumber + 1}", 8)
            } else if (orderNumber > 1) {
                orderView.setOrderNumber("${orderNumber - 1}", 8)
            }
            // Redoes the button state with a floor of 1 instead of the 0 that setOrderNumber used;
            // for example, stepping from 2 to 1 disables decrement.
            orderView.updateButtons(1, 8)
        }
        val tktecApp = TicketsApplication.getInstance()
        orderView.setOrderNumberOnTextChangedListener {
            if (it.isNotEmpty()) {
                val count = it.toInt()
                // Two children travel per adult on this ticket.
                adultCountView.text = "${count}x ${tktecApp.getString(if (count == 1) StringRes.adult else StringRes.adults)}"
                // For example, a count of 3 shows "3x" on the adult line and "6x" on the child
                // line.
                childCountView.text = "${count * 2}x ${context.getString(StringRes.triregio_ticket_child)}"
                countChangeListener?.invoke(count)
            }
        }
    }

    fun setOnCountChangeListener(change: (Int) -> Unit) {
        countChangeListener = change
    }

    /**
     * For example, setCount(1) leaves decrement disabled and increment enabled, and the text
     * change also fires the count-change listener.
     */
    fun setCount(count: Int) {
        orderView.setOrderNumber("$count", 8)
        orderView.updateButtons(1, 8)
    }

    fun setChildCountVisible(visible: Boolean) {
        childCountView.visibility = if (visible) VISIBLE else GONE
    }

    fun setTicketTitle(title: String) {
        ticketTitleView.text = title
    }
}
