package cardinput

import android.text.Editable
import android.text.TextWatcher
import app.state.ClientState

internal class FourDigitWatcher(private val fragment: PaymentFragment) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * Publishes to ClientState.request only when toIntOrNull returns non-null and the text is exactly
     * four characters long.
     */
    override fun afterTextChanged(editable: Editable?) {
        val debit = editable.toString()
        val digit = debit.toIntOrNull()
        if (digit != null && debit.length == 4) {
            fragment.requireViewModel()
            ClientState.request.value = debit
        }
    }
}
