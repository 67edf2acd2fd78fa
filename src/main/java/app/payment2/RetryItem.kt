package app.payment2

/**
 * Encapsulation of the options to retry requests.
 */
class RetryItem(
    titleId: Int,
    messageId: Int,
    val retryAction: () -> Any?
) : ResourceSlot(titleId, messageId)
