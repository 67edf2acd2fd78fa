/*
 * Returns the host activity's ViewModelStore; requireActivity throws when the fragment has no
 * activity.
 */
package payment.web

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class FragmentViewModelStoreAction(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
