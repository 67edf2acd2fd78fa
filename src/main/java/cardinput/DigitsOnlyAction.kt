/*
 * Strips every non-digit from the edited text and calls setCardNumber with false only when the
 * result differs from ClientState.mode.config.
 */
package cardinput

import android.text.Editable
import app.state.ClientState

internal class DigitsOnlyAction(private val fragment: PaymentFragment) : (Editable) -> Unit {
    override fun invoke(editText: Editable): Unit {
        val text = editText.toString()
        val nextConfig = text.replace("[^0-9]".toRegex(), "")

        fragment.requireViewModel()
        if (nextConfig != ClientState.mode.config) {
            fragment.setCardNumber(nextConfig, false)
        }
    }
}
