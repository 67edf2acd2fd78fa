/*
 * Invoking starts requestAlias on a coroutine cancelled with the view model.
 */
package paypal.flow

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class StartAliasRequestRef(val payPal: PayPalViewModel) : () -> Unit {
  override fun invoke() {
    payPal.viewModelScope.launch { payPal.requestAlias() }
  }
}
