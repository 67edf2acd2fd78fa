package fenledor

import androidx.fragment.app.Fragment

/**
 * Supplies the fragment that owns the view model store.
 */
internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {

    /**
     * Always returns the fragment given at construction.
     */
    override operator fun invoke(): Fragment {
        return fragment
    }
}
