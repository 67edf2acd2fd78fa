/*
 * Builds the message slots the wallet screens show: the generic error title over a message
 * formatted with the payment method's name, with the caller's dismiss action attached.
 */
package errors

import app.payment2.DismissibleMessage
import app.payment2.ResourceSlot
import app.common.FormattedText
import payment.ui.resources.StringResources

/**
 * The error models the wallet screens show.
 */
object ErrorModels {

    /** The app of the payment method [title] is missing; dismissing runs [dismissAction]. */
    fun appNotInstalled(title: String, dismissAction: () -> Unit): ResourceSlot =
        DismissibleMessage(StringResources.datatrans_sdk_error_title_generic,
            FormattedText(StringResources.datatrans_sdk_error_message_app_not_installed, title), dismissAction)

    /**
     * Gives the same result as appNotInstalled under a second name.
     */
    fun create(title: String, dismissAction: () -> Unit) = appNotInstalled(title, dismissAction)
}
