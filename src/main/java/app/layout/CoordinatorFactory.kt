/*
 * Supplies shared defaults, a no-op scope action and one Constraints value, plus factories
 * wrapping a view or compose owner as adapters.
 */
package app.layout

import ui.content.ContentScope
import ui.node.ComposeOwner
import ui.node.ServiceRequestBody
import ui.units.Constraints

/**
 * An action that does nothing with the given scope.
 */
val EMPTY_INIT: (ContentScope) -> Unit = {}
val DEFAULT_CONSTRAINTS = Constraints()

/**
 * Each read returns the same DEFAULT_CONSTRAINTS object.
 */
val defaultConstraints: Constraints
  get() = DEFAULT_CONSTRAINTS

fun createViewAdapter(view: ServiceRequestBody): WalletRequestBody.Adapter {
  return AuthorizeRequestBody(view)
}

fun createComposeAdapter(owner: ComposeOwner): WalletRequestBody.Adapter {
  return AliasRequestBody(owner)
}
