/*
 * Declares an abstract coroutine dispatcher type that must also implement Delay.
 */
package app.mainthread

import kotlinx.coroutines.CoroutineDispatcher as DispatcherBase
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi

@OptIn(InternalCoroutinesApi::class)
internal abstract class MainDispatcher : DispatcherBase(), Delay
