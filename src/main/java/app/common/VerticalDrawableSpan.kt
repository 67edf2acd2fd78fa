/*
 * Draws a drawable inline with text, centered on the font's ascent-to-descent box and shifted by
 * verticalOffset, while the line height stays set by the font rather than the drawable.
 */
package app.common

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan

class VerticalDrawableSpan(private val drawable: Drawable, private val verticalOffset: Int) :
    DynamicDrawableSpan() {

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
        top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        canvas.save()
        val drawableHeight: Int = drawable.bounds.height()
        val fontMetricsInt: Paint.FontMetricsInt = paint.fontMetricsInt
        // Ascent is negative, so y plus (ascent+descent)/2 is the text's visual middle. For
        // example, ascent -40, descent 10 and height 20 give y-25, which places the drawable from
        // y-25 to y-5.
        val translateY =
            y + (fontMetricsInt.ascent + fontMetricsInt.descent - drawableHeight) / 2 + verticalOffset
        canvas.translate(x, translateY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getDrawable(): Drawable {
        return drawable
    }

    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val bounds: Rect = drawable.bounds
        if (fm != null) {
            val fontMetricsInt: Paint.FontMetricsInt = paint.fontMetricsInt
            fm.ascent = fontMetricsInt.ascent
            fm.descent = fontMetricsInt.descent
            fm.top = fontMetricsInt.top
            fm.bottom = fontMetricsInt.bottom
        }
        // The width is bounds.right, so the drawable's bounds must be set before the span is
        // measured.
        return bounds.right
    }
}
