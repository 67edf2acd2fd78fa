/*
 * Inflates the setting row layout into itself and sets the title TextView from the text XML
 * attribute; if that attribute is absent, getString yields null and the title stays empty.
 */
package com.albedor.android.wemlin.tickets.ui.settings.list

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources2.LayoutIds
import app.resources2.Styleables
import app.resources2.ViewIds

class SettingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    init {
        inflate(context, LayoutIds.view_setting_item, this)
        findViewById<TextView>(ViewIds.tvTitle).apply {
            context.obtainStyledAttributes(
                attrs,
                Styleables.SettingItemView
            ).apply {
                text = getString(Styleables.SettingItemView_text)
                // Returns the TypedArray to the framework pool, so it must not be read after this
                // call.
                recycle()
            }
        }
    }
}
