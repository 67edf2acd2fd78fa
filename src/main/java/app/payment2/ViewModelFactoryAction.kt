/*
 * Returns the activity's default ViewModel provider factory when invoked.
 */
package app.payment2

import androidx.activity.ComponentActivity

internal class ViewModelFactoryAction(val activity: ComponentActivity) : () -> Any? {
    override fun invoke(): Any? {
        return activity.defaultViewModelProviderFactory
    }
}
