/*
 * Lazily yields a ViewModel factory: the owner from ownerProducer supplies its default factory if
 * it has one.
 */
package app.cardinput

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import functions.NoArgFunction

/**
 * Returns the owner's `defaultViewModelProviderFactory`, falling back to the fragment's.
 */
internal class OwnerViewModelFactory(
    private val ownerProducer: NoArgFunction,
    private val fragment: Fragment,
) : NoArgFunction {
    override fun invoke(): Any {
        val owner = ownerProducer()
        // A null owner, or one without a default factory, falls back to the fragment.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
