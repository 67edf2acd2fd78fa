/*
 * List entry that the adapter renders as the Google Pay button.
 */
package app.payment.selection

internal class GooglePayItem(
    selectionAction: GooglePaySelectAction,
) : SelectableItem(selectionAction)
