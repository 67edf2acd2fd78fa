/*
 * Base for list entries; each carries the callback run when tapped.
 */
package app.payment.selection

import functions.NoArgFunction

internal abstract class SelectableItem(val selectionAction: NoArgFunction)
