/*
 * Returns the activity's default ViewModel creation extras each time it is invoked.
 */
package app.payment2

import androidx.activity.ComponentActivity

internal class ViewModelCreationExtrasAction(val activity: ComponentActivity) : () -> Any? {
    override fun invoke(): Any? {
        return activity.defaultViewModelCreationExtras
    }
}
