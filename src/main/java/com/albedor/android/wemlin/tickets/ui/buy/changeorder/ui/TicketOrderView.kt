/*
 * Counter widget showing a title, an icon and a numeric order count between decrement and
 * increment buttons. The buttons do not change the count themselves: they only report the
 * direction to the click listener. The count changes through setOrderNumber or adjustOrderNumber,
 * and each text change reaches the text listener once the edit completes. The count is read back
 * by parsing the displayed text. updateButtons disables a button once the count reaches its bound.
 */
package com.albedor.android.wemlin.tickets.ui.buy.changeorder.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources2.ColorIds
import app.resources2.DrawableIds
import app.resources2.LayoutIds
import app.resources2.Styleables
import app.resources2.ViewIds
import util.parseInt

class TicketOrderView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {
    private lateinit var titleView: TextView
    private lateinit var iconView: ImageView
    private lateinit var orderNumberView: TextView
    private lateinit var decrementButton: Button
    private lateinit var incrementButton: Button

    private var clickListener: OrderClickListener? = null
    private var textChangedListener: OrderTextChangedListener? = null

    fun interface OrderClickListener {
        fun onOrderClick(isIncrement: Boolean)
    }

    fun interface OrderTextChangedListener {
        fun onOrderTextChanged(orderNumber: String)
    }

    init {
        View.inflate(context, LayoutIds.view_ticket_order, this)
        titleView = findViewById(ViewIds.tvTitle)
        iconView = findViewById(ViewIds.ivIcon)
        orderNumberView = findViewById(ViewIds.tvOrderNumber)
        decrementButton = findViewById(ViewIds.btnDecrement)
        incrementButton = findViewById(ViewIds.btnIncrement)

        context.obtainStyledAttributes(attrs, Styleables.TicketOrderView).apply {
            titleView.text = getString(Styleables.TicketOrderView_orderTitle)
            iconView.setImageResource(
                getResourceId(Styleables.TicketOrderView_orderIcon, DrawableIds.ic_tickets)
            )
        }.recycle()

        orderNumberView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after the edit completes, so the listener gets the full new text;
                // setOrderNumber and adjustOrderNumber both trigger it.
                textChangedListener?.onOrderTextChanged(s.toString())
            }
        })
        decrementButton.setOnClickListener {
            clickListener?.onOrderClick(isIncrement = false)
        }
        incrementButton.setOnClickListener {
            clickListener?.onOrderClick(isIncrement = true)
        }
    }

    fun setOrderNumberClickListener(
        listener: OrderClickListener,
    ) {
        clickListener = listener
    }

    fun setOrderNumberOnTextChangedListener(
        listener: OrderTextChangedListener,
    ) {
        textChangedListener = listener
    }

    fun setOrderTitle(title: Int) {
        titleView.setText(title)
    }

    /**
     * The displayed text is the only store of the count, and every bound check and adjustment
     * reads it from here.
     */
    fun getOrderNumber() = orderNumberView.text.toString().parseInt(0)

    fun setOrderNumber(orderNumber: String, max: Int) {
        orderNumberView.text = orderNumber
        // Button state is refreshed only while enabled, with the lower bound fixed at 0; for
        // example, setting "3" with max 3 disables increment and enables decrement.
        if (isEnabled) updateButtons(min = 0, max = max)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Turns both buttons on or off together, which replaces any bound-based state from
        // updateButtons until it runs again.
        incrementButton.isEnabled = enabled
        decrementButton.isEnabled = enabled
        titleView.setTextColor(resources.getColor(ColorIds.onSurfaceVariant))
        orderNumberView.setTextColor(resources.getColor(ColorIds.onSurfaceVariant))
        iconView.setColorFilter(resources.getColor(ColorIds.onSurfaceVariant))
    }

    // A bound of -1 means that side has no limit.
    fun updateButtons(min: Int, max: Int) {
        if (min != -1) {
            // For example, count 0 with min 0 disables decrement, and count 1 enables it.
            decrementButton.isEnabled = getOrderNumber() > min
        }
        if (max != -1) {
            incrementButton.isEnabled = getOrderNumber() < max
        }
    }

    /**
     * Steps the count up by one, capped at max, and does nothing while the view is disabled.
     */
    fun enableOrders(max: Int) {
        if (isEnabled) {
            adjustOrderNumber(increase = true, min = 0, max = max)
        }
    }

    /**
     * Steps the count down by one, floored at 0, and does nothing while the view is disabled.
     */
    fun disableOrders(max: Int) {
        if (isEnabled) {
            adjustOrderNumber(increase = false, min = 0, max = max)
        }
    }

    fun adjustOrderNumber(
        increase: Boolean,
        min: Int,
        max: Int
    ) {
        // A count already past a bound is clamped to that bound rather than stepped; for example,
        // count 9 with max 8 and increase shows "8", and count -2 with min 0 and decrease shows
        // "0".
        var orderNumber = getOrderNumber()
        try {
            if (increase) {
                if (max != -1) {
                    if (orderNumber < max) orderNumberView.text = "${++orderNumber}"
                    else orderNumberView.text = "$max"
                } else {
                    orderNumberView.text = "${++orderNumber}"
                }
            } else {
                if (min != -1) {
                    if (orderNumber > min) orderNumberView.text = "${--orderNumber}"
                    else orderNumberView.text = "$min"
                } else {
                    orderNumberView.text = "${--orderNumber}"
                }
            }
            // Refreshes the buttons after the text changes so their state matches the new count.
            updateButtons(min, max)
        } catch (e: NumberFormatException) {
        }
    }
}
