package cardinput

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

/**
 * Returns a Function0 that returns the default viewModels factory for a given fragment.
 */
internal class DefaultFactoryProducer(
    private val ownerProducer: FragmentProvider, private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override operator fun invoke(): ViewModelProvider.Factory {
        // The owner here is this fragment itself. It falls back to the fragment's factory if the
        // owner lacks a default factory.
        return (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
