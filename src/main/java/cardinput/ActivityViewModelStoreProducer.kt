package cardinput

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Returns a Function0 that returns the activity's ViewModelStore.
 */
internal class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Throws if the fragment is not attached. The store is shared by everything scoped to the
        // activity.
        return fragment.requireActivity().viewModelStore
    }
}
