package cardinput

import androidx.fragment.app.Fragment

/**
 * Returns the same fragment it was built with on every call.
 */
internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
