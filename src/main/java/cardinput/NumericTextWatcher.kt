/*
 * Copies numeric text from an edit field into ClientState.config after each change, once
 * requireViewModel has run; the before and during callbacks do nothing.
 */
package cardinput

import android.text.Editable
import android.text.TextWatcher
import app.state.ClientState

internal class NumericTextWatcher(private val fragment: PaymentFragment) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * Publishes to ClientState.config whenever toIntOrNull returns non-null. Other text leaves the
     * stored value unchanged.
     */
    override fun afterTextChanged(editable: Editable?) {
        val debit = editable.toString()
        // Empty text, or digits beyond Int range such as ten nines, fail toIntOrNull and are
        // skipped; a leading minus sign passes.
        if (debit.toIntOrNull() != null) {
            fragment.requireViewModel()
            ClientState.config.value = debit
        }
    }
}
