/*
 * Fills an inflated error layout on demand. The init block must inflate the layout before the
 * three child views are looked up. showError then sets the title and message, labels the button as
 * retry or ok, wires the callback and fades the view in.
 */
package ch.datatrans.payment.bottomsheet

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.common.ErrorMessage
import functions.NoArgFunction
import payment.ui.resources.R.id as IdRes
import payment.ui.resources.R.layout as LayoutRes
import payment.ui.resources.StringResources

/** Shows an alert with title, message, and button. */
class ErrorView(context: Context, set: AttributeSet?) : LinearLayout(context, set) {

    val titleView: TextView
    val messageView: TextView
    val buttonView: Button

    init {
        LayoutInflater.from(context).inflate(LayoutRes.dtpl_error_view, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        titleView = findViewById(IdRes.title)
        messageView = findViewById(IdRes.message)
        buttonView = findViewById(IdRes.button)
    }

    fun showError(
        titleRes: Int,
        message: ErrorMessage,
        isRetry: Boolean,
        buttonAction: NoArgFunction
    ) {
        titleView.setText(titleRes)
        // Posted so the focus event fires on a later message-loop turn, after this call has
        // finished updating the views.
        titleView.post { titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) }
        // Lets long messages scroll inside the TextView.
        messageView.movementMethod = ScrollingMovementMethod()
        messageView.text = message.resolve(messageView.context)
        buttonView.setText(
            if (isRetry) StringResources.datatrans_sdk_error_alert_retry
            else StringResources.datatrans_sdk_error_alert_ok
        )
        buttonView.setOnClickListener { buttonAction.invoke() }
        // Resetting to transparent first makes every call fade in, even if the view was already
        // visible.
        alpha = 0f
        animate().alpha(1f)
    }
}
