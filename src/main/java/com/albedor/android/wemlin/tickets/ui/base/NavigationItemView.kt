/*
 * A row view inflates its layout and, only during construction, reads its styled attributes into a
 * start icon, title, description, end icon, optional action button, content tint and padding.
 * Setters later change the text and icons, and setEnabled swaps the tint between onSurface and
 * onSurfaceVariant. Row clicks go to the inner container, while the action button has its own
 * listener.
 */
package com.albedor.android.wemlin.tickets.ui.base

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources2.ColorIds
import app.resources2.DrawableIds
import app.resources2.LayoutIds
import app.resources2.Styleables
import app.resources2.ViewIds

class NavigationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
) : ConstraintLayout(context, attrs) {

    private val container: ConstraintLayout
    private val startIcon: ImageView
    private val titleView: TextView
    private val descriptionView: TextView
    private val endIcon: ImageView
    private val actionButton: com.google.android.material.button.MaterialButton

    init {
        inflate(context, LayoutIds.view_navigation_item, this)

        container = findViewById(ViewIds.navigationItemContainer)
        startIcon = findViewById(ViewIds.ivStartIcon)
        titleView = findViewById(ViewIds.tvTitle)
        descriptionView = findViewById(ViewIds.tvDescription)
        endIcon = findViewById(ViewIds.ivEndIcon)
        actionButton = findViewById(ViewIds.btnAction)

        // The typed array is valid until recycle below, so every attribute lookup has to happen
        // between these two calls.
        val styled = context.obtainStyledAttributes(attrs, Styleables.NavigationItemView)

        // start icon
        val startRes = styled.getResourceId(Styleables.NavigationItemView_navigationStartIcon, -1)
        // -1 marks that no start icon attribute was given, so the icon view is removed from the
        // layout with GONE.
        if (startRes != -1) {
            startIcon.setImageResource(startRes)
            startIcon.visibility = VISIBLE
        } else {
            startIcon.visibility = GONE
        }

        // texts
        titleView.text = styled.getString(Styleables.NavigationItemView_navigationTitle)
        // getString yields null for an absent attribute, which leaves the text empty; the
        // description's visibility is decided from this text after recycle.
        descriptionView.text = styled.getString(Styleables.NavigationItemView_navigationDescription)

        // end icon
        endIcon.setImageResource(
            styled.getResourceId(Styleables.NavigationItemView_navigationEndIcon, DrawableIds.ic_arrow_right)
        )
        // The end icon falls back to the right arrow drawable and stays visible unless
        // navigationVisibleEndIcon is false.
        endIcon.visibility = if (styled.getBoolean(Styleables.NavigationItemView_navigationVisibleEndIcon, true)) VISIBLE else GONE

        // icon content color for start/title/end
        val iconColor = styled.getColor(
            Styleables.NavigationItemView_navigationContentTint,
            resources.getColor(ColorIds.onSurface),
        )
        // One tint is shared by both icons and the title; setEnabled later replaces it with theme
        // colors, so a custom tint from XML does not survive a setEnabled call.
        startIcon.setColorFilter(iconColor)
        titleView.setTextColor(iconColor)
        endIcon.setColorFilter(iconColor)

        // title weight
        val bold = styled.getBoolean(Styleables.NavigationItemView_navigationTitleBold, true)
        // Only an explicit false changes the typeface; otherwise the title keeps the weight the
        // inflated layout gives it.
        if (!bold) titleView.setTypeface(null, android.graphics.Typeface.NORMAL)

        // optional action button
        val actionIcon = styled.getResourceId(Styleables.NavigationItemView_navigationActionIcon, -1)
        if (actionIcon != -1) {
            actionButton.setIconResource(actionIcon)
            actionButton.visibility = VISIBLE
        } else {
            actionButton.visibility = GONE
        }

        // padding override
        val horizontalPadding = styled.getDimensionPixelSize(Styleables.NavigationItemView_navigationPaddingHorizontal, 0)
        // Zero, the default, keeps the layout's padding. A positive value becomes top and bottom
        // padding, while left and right are set to 20dp in pixels, for example 60px at density
        // 3.0.
        if (horizontalPadding > 0) {
            val side = android.util.TypedValue.applyDimension(
                android.util.TypedValue.COMPLEX_UNIT_DIP,
                20f,
                resources.displayMetrics,
            ).toInt()
            container.setPadding(side, horizontalPadding, side, horizontalPadding)
        }

        styled.recycle()

        // initial visibility of description
        descriptionView.visibility = if (descriptionView.text.isNullOrEmpty()) GONE else VISIBLE
    }

    fun getTitle(): String {
        return titleView.text.toString()
    }

    fun setTitle(value: String?) {
        titleView.text = value ?: ""
    }

    fun setTitle(textResId: Int) {
        titleView.setText(textResId)
    }

    fun setDescription(value: String?) {
        descriptionView.text = value ?: ""
        // The description collapses whenever the new text is null or empty, matching the check
        // done at construction.
        descriptionView.visibility = if (descriptionView.text.isNullOrEmpty()) GONE else VISIBLE
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Clicks are handled by the inner container
        container.setOnClickListener(l)
    }

    /**
     * The flag is passed to the clickable container too, so disabling the row stops its clicks;
     * the action button is left as it was.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        container.isEnabled = enabled
        if (enabled) {
            val onColor = resources.getColor(ColorIds.onSurface)
            // Reset to normal colors
            startIcon.setColorFilter(onColor)
            titleView.setTextColor(onColor)
            endIcon.setColorFilter(onColor)
        } else {
            // Apply disabled colors
            val onSurfaceVariant = resources.getColor(ColorIds.onSurfaceVariant)
            startIcon.setColorFilter(onSurfaceVariant)
            titleView.setTextColor(onSurfaceVariant)
            endIcon.setColorFilter(onSurfaceVariant)
        }
    }

    fun setActionClickListener(listener: OnClickListener?) {
        actionButton.setOnClickListener(listener)
    }

    /**
     * Unlike the XML path, this always makes the start icon visible, even if it was hidden for
     * lacking navigationStartIcon.
     */
    fun setStartIcon(resId: Int) {
        startIcon.setImageResource(resId)
        startIcon.visibility = VISIBLE
    }

    fun setEndIcon(resId: Int) {
        endIcon.setImageResource(resId)
    }
}
