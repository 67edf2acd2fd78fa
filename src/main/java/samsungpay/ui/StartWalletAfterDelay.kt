/*
 * Waits one second, then starts the wallet request; cancelling during the delay skips the start.
 */
package samsungpay.ui

import kotlinx.coroutines.delay

suspend fun StartWalletAfterDelay(viewModel: SamsungPayViewModel) {
    delay(1000L)
    viewModel.startWalletRequest()
}
