/*
 * Returns the activity's ViewModelStore each time it is invoked.
 */
package app.payment2

import androidx.activity.ComponentActivity

internal class ViewModelStoreAction(val activity: ComponentActivity) : () -> Any? {
    override fun invoke(): Any? {
        return activity.viewModelStore
    }
}
