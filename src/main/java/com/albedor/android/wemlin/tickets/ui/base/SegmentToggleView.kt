/*
 * A two-button segmented toggle fills its button labels from styled attributes and watches the
 * Material toggle group for checks. Each check reports which side was chosen to the registered
 * ToggleListener as a boolean, then makes the checked button's label bold and the other regular.
 */
package com.albedor.android.wemlin.tickets.ui.base

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButtonToggleGroup
import app.resources2.LayoutIds
import app.resources2.Styleables
import app.resources2.ViewIds

class SegmentToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private val toggleGroup: MaterialButtonToggleGroup
    private val firstButton: Button
    private val secondButton: Button
    /**
     * Stays null until setToggleListener is called, so checks before then reach no listener.
     */
    private var toggleListener: ToggleListener? = null

    init {
        inflate(context, LayoutIds.view_segment_toggle, this)

        toggleGroup = findViewById(ViewIds.toggleButton)
        firstButton = findViewById(ViewIds.btnFirst)
        secondButton = findViewById(ViewIds.btnSecond)

        val styled = context.obtainStyledAttributes(attrs, Styleables.SegmentToggleView)

        firstButton.text = styled.getString(Styleables.SegmentToggleView_firstButtonText)
        secondButton.text = styled.getString(Styleables.SegmentToggleView_secondButtonText)

        styled.recycle()

        // Set initial typeface
        updateTypefaces(toggleGroup.checkedButtonId)

        // Setup listener
        toggleGroup.addOnButtonCheckedListener { group, checkedId, isChecked ->
            onToggleChecked(
                group, checkedId, isChecked
            )
        }
    }

    private fun onToggleChecked(
        @Suppress("UNUSED_PARAMETER") group: MaterialButtonToggleGroup,
        checkedId: Int,
        isChecked: Boolean
    ) {
        // Uncheck events are ignored; only the newly checked button drives the callback and the
        // typefaces.
        if (isChecked) {
            when (checkedId) {
                ViewIds.btnSecond -> {
                    toggleListener?.onToggle(false)
                }
                ViewIds.btnFirst -> toggleListener?.onToggle(true)
            }
            updateTypefaces(checkedId)
        }
    }

    fun updateTypefaces(checkedId: Int) {
        // Any id other than the two buttons, such as the group's no-selection id, leaves both
        // typefaces unchanged.
        when (checkedId) {
            ViewIds.btnSecond -> {
                secondButton.typeface = android.graphics.Typeface.DEFAULT_BOLD
                firstButton.typeface = android.graphics.Typeface.DEFAULT
            }

            ViewIds.btnFirst -> {
                firstButton.typeface = android.graphics.Typeface.DEFAULT_BOLD
                secondButton.typeface = android.graphics.Typeface.DEFAULT
            }
        }
    }

    interface ToggleListener {
        fun onToggle(isFirst: Boolean)
    }

    fun setCheckedButton(isFirst: Boolean) {
        val checkedId = if (isFirst) ViewIds.btnFirst else ViewIds.btnSecond
        // When this changes the selection, the group's checked listener fires, so the registered
        // ToggleListener and the typefaces update as they would for a tap.
        toggleGroup.check(checkedId)
    }

    fun setToggleListener(listener: ToggleListener) {
        toggleListener = listener
    }

    fun isFirstChecked(): Boolean {
        // Returns false both when the second button is checked and when nothing is checked.
        return toggleGroup.checkedButtonId == ViewIds.btnFirst
    }
}
