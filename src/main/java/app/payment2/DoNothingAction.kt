/*
 * Singleton no-op callback, usable wherever a () -> Unit is required.
 */
package app.payment2

object DoNothingAction : () -> Unit {
    override fun invoke() = Unit
}
