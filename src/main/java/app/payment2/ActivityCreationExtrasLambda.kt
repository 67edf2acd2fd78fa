/*
 * Returns the activity's default ViewModel creation extras on each invocation.
 */
package app.payment2

import androidx.activity.ComponentActivity

internal class ActivityCreationExtrasLambda(val activity: ComponentActivity) : () -> Any? {
    override fun invoke(): Any? {
        return activity.defaultViewModelCreationExtras
    }
}
