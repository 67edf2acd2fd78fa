package app.payment2

/**
 * Encapsulation of the options to retry requests.
 */
class RetryItem(
    errorMessage: Int,
    viewId: Int,
    val retryAction: () -> Any?
) : ResourceSlot(errorMessage, viewId)
