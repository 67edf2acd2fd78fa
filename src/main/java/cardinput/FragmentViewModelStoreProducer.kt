package cardinput

import androidx.lifecycle.ViewModelStore

/**
 * Returns a Function0 that returns the ViewModelStore of the owner returned by [ownerProducer]
 */
internal class FragmentViewModelStoreProducer(
    private val ownerProducer: FragmentProvider
) : () -> ViewModelStore {
    /**
     * Scopes ViewModels to the fragment itself rather than to its parent or activity.
     */
    override fun invoke(): ViewModelStore = (ownerProducer().viewModelStore)
}
