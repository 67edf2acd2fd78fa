package cardinput

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

/**
 * Returns a Function0 that returns the default [ViewModelProvider.Factory] for
 * the owner returned by [ownerProducer], falling back to the factory of [fragment].
 */
internal class OwnerFactoryProducer(
    private val ownerProducer: ParentFragmentProvider,
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override operator fun invoke(): ViewModelProvider.Factory {
        // Uses the parent's default factory when the parent implements
        // HasDefaultViewModelProviderFactory, otherwise this fragment's own factory.
        return (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
