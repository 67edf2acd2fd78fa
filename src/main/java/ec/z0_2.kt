package ec

import java.io.Closeable
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Closeable dispatcher; context[z0_2] yields it only when the installed dispatcher is this type.
 */
abstract class z0_2 : CoroutineDispatcher(), Closeable {
    // Context key under the dispatcher base key; matches only elements of this type.
    @OptIn(ExperimentalStdlibApi::class)
    companion object a_2 : AbstractCoroutineContextKey<CoroutineDispatcher, z0_2>(
        CoroutineDispatcher,
        { element -> element as? z0_2 },
    )
}
