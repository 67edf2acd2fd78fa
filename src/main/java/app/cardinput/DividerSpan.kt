package app.cardinput

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

/**
 * A [ReplacementSpan] that draws the spanned text followed by [dividerSymbol],
 * centered in an additional [width]
 */
internal class DividerSpan(
    private val dividerSymbol: String,
    private val width: Int
) : ReplacementSpan() {
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Draw the original text
        canvas.drawText(text, start, end, x, y.toFloat(), paint)

        // Center the divider symbol in the available width
        val symbolWidth = paint.measureText(dividerSymbol)
        // Example: text 40px wide, width 20 and symbol 8px gives a start at x+46, with 6px on each
        // side of the symbol.
        val centeredX = paint.measureText(text, start, end) + (width - symbolWidth) / 2 + x

        // Draw the divider symbol centered in the allotted width
        canvas.drawText(dividerSymbol, centeredX, y.toFloat(), paint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Text width plus the width reserved for the divider
        val textWidth = paint.measureText(text, start, end)
        val total = textWidth + width
        // This must match draw: text plus width, so layout reserves the divider's space. fm is
        // left untouched, so line height follows the paint.
        return total.roundToInt()
    }
}
