package app.registry

import holders.ValueHolder
import holders.ValueHolders

/**
 * Single shared instance; the registry field and getRegistry() expose the same holder.
 */
object SetRegistry {

    /**
     * Holder whose default value is null.
     */
    @JvmField
    val registry = ValueHolders.holderOf { null }

    /**
     * @return The [registry].
     */
    fun getRegistry(): ValueHolder {
        return registry
    }
}
