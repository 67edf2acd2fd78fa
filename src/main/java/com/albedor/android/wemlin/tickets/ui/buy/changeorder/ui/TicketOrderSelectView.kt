/*
 * Selectable row with a title, an icon and a radio button, configured from XML attributes, that
 * reports checked-state changes to one listener. A tap anywhere on the inner container toggles the
 * radio button. Changes from a tap, from setChecked or from the button itself all go through the
 * radio button's own listener, so the registered callback sees each of them.
 */
package com.albedor.android.wemlin.tickets.ui.buy.changeorder.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources2.DrawableIds
import app.resources2.LayoutIds
import app.resources2.Styleables
import app.resources2.ViewIds

public class TicketOrderSelectView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    private lateinit var container: ConstraintLayout
    private lateinit var title: TextView
    private lateinit var icon: ImageView
    private lateinit var radioButton: RadioButton

    private var checkedChangeListener: CheckedChangeListener? = null

    public fun interface CheckedChangeListener {
        public fun onCheckedChanged(isChecked: Boolean)
    }

    init {
        View.inflate(context, LayoutIds.view_ticket_order_select, this)
        container = findViewById(ViewIds.container)
        title = findViewById(ViewIds.tvTitle)
        icon = findViewById(ViewIds.ivIcon)
        radioButton = findViewById(ViewIds.rbSelect)

        // The title is null when its attribute is absent, and the icon falls back to the tickets
        // drawable; recycle() is chained so the typed array is released right after reading.
        context.obtainStyledAttributes(attrs, Styleables.TicketOrderSelectView).apply {
            title.text = getString(Styleables.TicketOrderSelectView_orderSelectTitle)
            icon.setImageResource(
                getResourceId(
                    Styleables.TicketOrderSelectView_orderSelectIcon,
                    DrawableIds.ic_tickets
                )
            )
        }.recycle()

        radioButton.setOnCheckedChangeListener { _, isChecked ->
            checkedChangeListener?.onCheckedChanged(isChecked)
        }
        // Toggles rather than sets, so tapping a row that is already checked unchecks it.
        container.setOnClickListener {
            radioButton.isChecked = !radioButton.isChecked
        }
    }

    /**
     * The radio button's listener runs here too, so the registered callback fires whenever this
     * actually changes the state.
     */
    public fun setChecked(isChecked: Boolean) {
        radioButton.isChecked = isChecked
    }

    public fun setOnCheckedChangeListener(listener: CheckedChangeListener) {
        this.checkedChangeListener = listener
    }
}
