/*
 * Ordinary list row: a resolvable title, a logo resource, an optional content description and a
 * selection callback.
 */
package app.payment.selection

import app.common.ErrorMessage
import functions.NoArgFunction

internal class PaymentMethodItem(
    val title: ErrorMessage,
    val logoRes: Int,
    val contentDescription: String?,
    selectionAction: NoArgFunction,
) : SelectableItem(selectionAction)
