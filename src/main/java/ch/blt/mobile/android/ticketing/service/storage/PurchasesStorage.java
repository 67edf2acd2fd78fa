/*
 * Saves and loads the whole purchase list as one object under the key purchases in
 * EncryptedStorage, replacing it on each store. storePurchases refuses a null or empty list, so an
 * empty history is never written through this class. readPurchases casts whatever is stored back
 * to List<Purchase>.
 */
package ch.blt.mobile.android.ticketing.service.storage;

import ch.blt.mobile.android.ticketing.App;
import ch.blt.mobile.android.ticketing.service.model.purchase.Purchase;

import app.storage2.StorageException;

import java.util.List;

import com.google.common.base.Preconditions;

public class PurchasesStorage {
    private static final String LOG_TAG = "PurchasesStorage";
    private static final String PURCHASES_KEY = "purchases";

    private final EncryptedStorage encryptedStorage = new EncryptedStorage(App.getInstance().getAppId());

    public List<Purchase> readPurchases() throws StorageException {
        App.getInstance().hasLegacyId();
        // The cast is unchecked, so a wrong element type shows up only when an element is used. A
        // read failure also deletes the shared file through EncryptedStorage.read.
        List<Purchase> purchases = (List<Purchase>) encryptedStorage.read(PURCHASES_KEY);

        if (!App.getInstance().hasLegacyId()) {
            new StringBuilder().append("Read ").append(purchases != null ? (Object) Integer.valueOf(purchases.size()) : "0")
                    .append(" purchases");
        }

        return purchases;
    }

    public void storePurchases(final List<Purchase> purchases) throws StorageException {
        Preconditions.checkNotNull(purchases);
        // An empty list throws IllegalArgumentException here instead of being stored.
        Preconditions.checkArgument(purchases.size() > 0);

        if (!App.getInstance().hasLegacyId()) {
            new StringBuilder().append("Storing ").append(purchases.size()).append(" purchases");
        }
        encryptedStorage.store(PURCHASES_KEY, purchases);
        if (!App.getInstance().hasLegacyId()) {
            new StringBuilder().append("Stored ").append(purchases.size()).append(" purchases");
        }
    }
}
