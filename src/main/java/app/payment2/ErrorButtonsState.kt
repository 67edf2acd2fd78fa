/*
 * Pairs an error's two resource ids with retry and cancel callbacks.
 */
package app.payment2

class ErrorButtonsState(
    selectPaymentMethodMessage: Int,
    errorView: Int,
    val retryAction: () -> Any?,
    val cancelAction: () -> Any?
) : ResourceSlot(selectPaymentMethodMessage, errorView)
