/*
 * Returns the wrapped fragment's parent on each call; requireParentFragment throws when there is
 * none.
 */
package cardinput

import androidx.fragment.app.Fragment

internal class ParentFragmentProvider(private val fragment: PaymentFragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment.requireParentFragment()
    }
}
