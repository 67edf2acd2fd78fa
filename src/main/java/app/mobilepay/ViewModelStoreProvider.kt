/*
 * Supplies the view model store of whichever fragment the owner provider returns on each call.
 */
package app.mobilepay

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val ownerProvider: () -> Fragment) : () -> ViewModelStore {
    override fun invoke() = ownerProvider().viewModelStore
}
