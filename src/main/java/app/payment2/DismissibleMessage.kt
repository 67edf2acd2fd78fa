/*
 * Message slot that carries a callback to run on dismissal; the secondary constructor wraps a
 * string resource id in FormattedText.
 */
package app.payment2

import app.common.ErrorMessage
import app.common.FormattedText

class DismissibleMessage(
    type: Int,
    message: ErrorMessage,
    val dismissAction: () -> Unit
) : ResourceSlot(type, message) {

    constructor(
        titleId: Int,
        @androidx.annotation.StringRes messageId: Int,
        dismissAction: () -> Unit
    ) : this(titleId, FormattedText(messageId), dismissAction)
}
