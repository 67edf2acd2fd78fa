/*
 * Supplier that always returns the fragment it was built with.
 */
package app.mobilepay

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
