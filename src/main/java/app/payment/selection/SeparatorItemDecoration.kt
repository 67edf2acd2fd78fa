/*
 * Draws the drawable as a separator below laid-out child views, spanning the RecyclerView's width
 * minus its left and right padding.
 */
package app.payment.selection

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

internal class SeparatorItemDecoration(private val drawable: Drawable) :
    RecyclerView.ItemDecoration() {

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val paddingLeft = parent.paddingLeft
        val paddingRight = parent.width - parent.paddingRight

        // Loops over child indexes 0 to itemCount - 2 and skips missing children; for example, 5
        // items with 3 children draws under children 0 to 2.
        for (i in 0 until parent.adapter!!.itemCount - 1) {
            val child = parent.getChildAt(i) ?: continue
            val params = child.layoutParams as RecyclerView.LayoutParams

            val paddingTop = child.bottom + params.bottomMargin
            val paddingBottom = paddingTop + drawable.intrinsicHeight

            drawable.setBounds(paddingLeft, paddingTop, paddingRight, paddingBottom)
            drawable.draw(canvas)
        }
    }
}
