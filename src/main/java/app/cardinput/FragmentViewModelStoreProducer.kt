/*
 * Returns the ViewModelStore of a freshly produced owner on each call, deferring the owner lookup
 * until needed.
 */
package app.cardinput

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FragmentViewModelStoreProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
