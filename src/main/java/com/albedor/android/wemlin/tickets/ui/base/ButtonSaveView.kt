/*
 * A save-button view inflates its layout into itself and keeps a handle to the card container
 * inside it.
 */
package com.albedor.android.wemlin.tickets.ui.base

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import app.resources2.LayoutIds
import app.resources2.ViewIds

class ButtonSaveView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    private val saveContainer: CardView

    init {
        inflate(context, LayoutIds.view_save_button, this)
        saveContainer = findViewById(ViewIds.saveContainer)
    }

    /**
     * The listener goes onto the inner card, not this layout, so clicks are taken by the card.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        saveContainer.setOnClickListener(l)
    }
}
