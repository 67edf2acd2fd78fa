/*
 * Base activity for the payment screens. It has three helpers driven by the models' LiveData:
 * toggling the loading box, painting the window white, and showing a ResourceSlot as a blocking
 * dialog. The dialog button runs an action chosen by the slot's type.
 */
package app.payment2

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import payment.ui.resources.IdRes
import payment.ui.resources.StringResources

/**
 * The payment screens' activity: the loading box, the forced white background and the message
 * dialogs the sheet's models ask for.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** Shows or hides the loading box. */
    fun showLoading(visible: Boolean?) {
        // Only true shows the box. False and null hide it with GONE, so it takes no layout space.
        // A layout without the box is left unchanged.
        findViewById<View>(IdRes.loadingBox)?.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    /** A white window background while an error is shown. */
    fun setForcedWhite(forcedWhite: Boolean?) {
        // Only true acts; false or null leave the current background as it is.
        if (forcedWhite == true) window.decorView.setBackgroundColor(Color.WHITE)
    }

    /**
     * Shows the message (title resource, text) in a dialog whose OK runs the message's own dismiss
     * action, or [onDefault] for other messages. No message shows nothing.
     */
    fun showMessageOrDefault(slot: ResourceSlot?, onDefault: () -> Unit) {
        if (slot == null) return
        // A DismissibleMessage or RetryItem brings its own action; any other slot falls back to
        // onDefault.
        val action: () -> Any? = when (slot) {
            is DismissibleMessage -> slot.dismissAction
            is RetryItem -> slot.retryAction
            else -> onDefault
        }
        // Not cancelable, so back or an outside tap cannot close it; the positive button is the
        // way out. Retry items get the retry label, all others OK.
        AlertDialog.Builder(this)
            .setTitle(slot.index)
            .setMessage(slot.source.resolve(this))
            .setCancelable(false)
            .setPositiveButton(if (slot is RetryItem) StringResources.datatrans_sdk_error_alert_retry
                else StringResources.datatrans_sdk_error_alert_ok) { _, _ -> action() }
            .show()
    }
}
