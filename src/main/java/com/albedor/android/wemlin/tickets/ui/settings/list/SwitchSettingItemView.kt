/*
 * Builds a settings row with a title, an optional description, an optional start icon and a
 * MaterialSwitch, set up from XML attributes and later through setters. The switch's own listener
 * is wired once in init and forwards each checked change to whichever CheckedChangeListener was
 * last set, so the outer listener can be replaced without rewiring. Callers read and drive the
 * switch only through this view's methods.
 */
package com.albedor.android.wemlin.tickets.ui.settings.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.materialswitch.MaterialSwitch
import app.resources2.LayoutIds
import app.resources2.Styleables
import app.resources2.ViewIds

class SwitchSettingItemView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val titleView: TextView
    private val descriptionView: TextView
    private val switchView: MaterialSwitch
    private val startIconView: ImageView

    // Stays null until a listener is set, so earlier changes are dropped; only one listener is
    // kept, and a later call replaces it.
    private var checkedListener: CheckedChangeListener? = null

    init {
        inflate(context, LayoutIds.view_switch_setting_item, this)
        titleView = findViewById(ViewIds.tvTitle)
        descriptionView = findViewById(ViewIds.tvDescription)
        switchView = findViewById(ViewIds.msSwitch)
        startIconView = findViewById(ViewIds.ivStartIcon)
        // Read xml attrs
        context.obtainStyledAttributes(attrs, Styleables.SwitchSettingItemView).apply {
            titleView.text = getString(Styleables.SwitchSettingItemView_title)
            val description = getString(Styleables.SwitchSettingItemView_description)
            // A missing or empty description sets the view to GONE, so it takes no layout space.
            if (description.isNullOrEmpty()) {
                descriptionView.visibility = View.GONE
            } else {
                descriptionView.setText(description)
                descriptionView.visibility = View.VISIBLE
            }
            val startIcon = getDrawable(Styleables.SwitchSettingItemView_startIcon)
            if (startIcon != null) {
                startIconView.setImageDrawable(startIcon)
                startIconView.visibility = View.VISIBLE
            } else {
                startIconView.visibility = View.GONE
            }
            recycle()
        }
        switchView.setOnCheckedChangeListener { buttonView, isChecked ->
            handleCheckedChange(this, buttonView, isChecked)
        }
    }

    // Because the switch listener is attached in init, a state change made here also reaches
    // checkedListener, since CompoundButton notifies on programmatic changes that alter the state.
    fun setChecked(checked: Boolean) {
        switchView.isChecked = checked
    }

    fun isSwitchChecked(): Boolean {
        return switchView.isChecked
    }

    fun setSwitchEnabled(enabled: Boolean) {
        switchView.isEnabled = enabled
    }

    // Leaves visibility alone, so an icon set to GONE at inflation because no startIcon attribute
    // was given stays hidden.
    fun setStartIcon(drawableRes: Int) {
        startIconView.setImageResource(drawableRes)
    }

    fun setTitle(textRes: Int) {
        titleView.setText(textRes)
    }

    fun setOnCheckedChangeListener(listener: CheckedChangeListener) {
        checkedListener = listener
    }

    private fun handleCheckedChange(view: SwitchSettingItemView, buttonView: CompoundButton,
                                    isChecked: Boolean) {
        view.checkedListener?.onCheckedChanged(isChecked)
    }

    interface CheckedChangeListener {

        fun onCheckedChanged(checked: Boolean)

    }
}
