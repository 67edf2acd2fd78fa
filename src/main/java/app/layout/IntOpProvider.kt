package app.layout

/**
 * A ProviderHolder for an operation on two ints (MIN, MAX).
 */
class IntOpProvider(provider: (Int, Int) -> Int) : ProviderHolder(provider)
