/*
 * Reads and writes the whole purchase list under the one key "purchases" of an EncryptedStorage,
 * with a debug log before and after each access. Reading drops any null entries from the stored
 * list. Saving rejects a null list or a null purchase with an exception before anything is
 * written.
 */
package app.storage3;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import app.logging.Logger;
import app.purchase.model.Purchase2;
import app.storage2.StorageException;
import lombok.SneakyThrows;
import com.google.common.base.Preconditions;

public class PurchasesStorage2
{
	public EncryptedStorage store;
	public Logger logger;

	public PurchasesStorage2(EncryptedStorage store, Logger logger)
	{
		this.store = store;
		this.logger = logger;
	}

	public static boolean isNotNull(Purchase2 purchase)
	{
		return purchase != null;
	}
	
	/**
	 * SneakyThrows lets checked exceptions from store.read propagate even though none are
	 * declared; the stored value is cast unchecked, so a wrong element type only fails later at
	 * use.
	 */
	@SneakyThrows
	public List getPurchases()
	{
		List<Purchase2> purchases;
		logger.debug("PurchasesStorage", "Reading purchases");
		purchases = (List<Purchase2>) store.read("purchases");
		logger.debug("PurchasesStorage", "Read " + (purchases != null ? purchases.size() : "0") + " purchases");
		if (purchases != null)
		{
			// Scanning first means the list is copied only when it holds a null; otherwise the
			// stored instance itself is returned. Example: [a, null, b] becomes a new list [a, b].
			boolean hasNull = false;
			Iterator<Purchase2> iterator = purchases.iterator();
			while (iterator.hasNext()) {
				if (iterator.next() == null) {
					hasNull = true;
					break;
				}
			}
			if (hasNull) {
				purchases = purchases.stream().filter(purchase -> isNotNull(purchase)).collect(Collectors.toList());
			}
		}
		
		// Null when the store returned null, so callers must handle both null and empty.
		return purchases;
	}
	
	public void savePurchases(List<Purchase2> purchases) throws StorageException
	{
		Preconditions.checkNotNull(purchases);

		for (Purchase2 p : purchases) {
			Preconditions.checkNotNull(p, "Purchase should not be null when storing to disk");
		}

		logger.debug("PurchasesStorage", "Storing " + purchases.size() + " purchases");
		store.store("purchases", purchases);
		logger.debug("PurchasesStorage", "Stored " + purchases.size() + " purchases");
	}
}
