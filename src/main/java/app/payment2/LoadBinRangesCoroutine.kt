/*
 * Loads BIN ranges into a store and seeds the store with the repository's default ranges if the
 * key is absent. It then refreshes the repository.
 */
package app.payment2

import app.binranges.BinRangesDataSource
import app.binranges.BinRangesLoader
import app.binranges.BinRangesRepository
import app.binranges.BinRangesStore

internal suspend fun loadBinRanges(viewModel: PaymentActivity) {
    val store = BinRangesStore(viewModel)
    BinRangesLoader(store).load()
    val dataSource = BinRangesDataSource(viewModel)
    val repo = BinRangesRepository(store, dataSource)
    // Store the default ranges only when nothing was saved yet
    val repoStore = repo.store as BinRangesStore
    // Seeding only when the key is missing keeps saved ranges from being overwritten by the
    // defaults.
    if (!repoStore.preferences.contains("BIN_RANGES_PREFERENCES_KEY")) {
        repoStore.save("BIN_RANGES_PREFERENCES_KEY", repo.defaultRanges, true)
    }
    repo.refresh()
}
