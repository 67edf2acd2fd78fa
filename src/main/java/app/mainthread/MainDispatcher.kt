package app.mainthread

import app.dispatch.DispatcherBase
import app.dispatch.Delay

/**
 * Main-thread dispatcher that can also schedule delayed work through the Delay contract.
 */
internal abstract class MainDispatcher : DispatcherBase(), Delay
