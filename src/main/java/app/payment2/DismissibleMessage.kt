package app.payment2

import app.common.ErrorMessage
import app.common.FormattedText

/**
 * PaymentActivity runs dismissAction in place of showing the message when dialogs are allowed.
 */
class DismissibleMessage(
    type: Int,
    message: ErrorMessage,
    val dismissAction: () -> Unit
) : ResourceSlot(type, message, 0) {

    /**
     * Wraps a string resource id in FormattedText.
     */
    constructor(
        type: Int,
        @androidx.annotation.StringRes message: Int,
        dismissAction: () -> Unit
    ) : this(type, FormattedText(message), dismissAction)
}
