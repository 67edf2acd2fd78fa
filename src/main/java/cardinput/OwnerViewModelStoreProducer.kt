package cardinput

import androidx.lifecycle.ViewModelStore

/**
 * Returns a Function0 that returns the ViewModelStore of the owner returned by [ownerProducer]
 */
internal class OwnerViewModelStoreProducer(
    private val ownerProducer: ParentFragmentProvider
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore {
        // Scopes ViewModels to the parent fragment, so they are shared with the parent and its
        // other children using that store.
        return ownerProducer().viewModelStore
    }
}
