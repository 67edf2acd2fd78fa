/*
 * Helpers for the payment activity's chrome: setting the toolbar and window titles, and showing a
 * confirmation DialogFragment whose positive button runs a close callback from the caller.
 */
package app.payment2

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import payment.ui.resources.R
import payment.ui.resources.StringResources

/** The sheet's toolbar title and its close dialog. */
object PaymentDialogs {

    fun showToolbarTitle(activity: AppCompatActivity, title: CharSequence, centered: Boolean, contentDescription: String?) {
        // Without an action bar, only the activity title changes. That title takes
        // contentDescription when given, otherwise the visible title.
        activity.supportActionBar?.title = title
        activity.title = contentDescription ?: title
    }

    /** Asks whether to leave the payment; yes runs [onClose]. */
    fun showCloseDialog(fragmentManager: FragmentManager, onClose: () -> Unit) {
        // Shown under the tag CLOSE_DIALOG, by which the FragmentManager can find it.
        CloseDialog().also { it.onClose = onClose }.show(fragmentManager, "CLOSE_DIALOG")
    }

    class CloseDialog : DialogFragment() {
        /**
         * Held only in memory. A dialog the FragmentManager rebuilds from state starts with null
         * here, and its positive button then does nothing.
         */
        var onClose: (() -> Unit)? = null

        /**
         * The negative button has a null listener, so it only dismisses.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.datatrans_sdk_close_dialog_message)
                .setPositiveButton(StringResources.datatrans_sdk_cancel) { _, _ -> onClose?.invoke() }
                .setNegativeButton(R.string.datatrans_sdk_close_dialog_continue, null)
                .create()
    }
}
