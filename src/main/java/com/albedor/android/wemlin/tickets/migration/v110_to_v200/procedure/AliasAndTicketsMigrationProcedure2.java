/*
 * Moves payment aliases, purchases and the password hash out of an encrypted object store into the
 * current ticket services, then deletes the store file. run proceeds only when that file exists.
 * It opens the store with the app id, a Java serializer and the device id, reads every stored
 * object into a key map, and pulls each part out by a fixed key. Aliases come as a map, and every
 * one is saved. Read, conversion and storage errors all propagate out of run before cleanup, which
 * leaves the file in place for a later attempt.
 */
package com.albedor.android.wemlin.tickets.migration.v110_to_v200.procedure;

import android.util.Log;

import com.albedor.android.wemlin.tickets.migration.MigrationProcedure;
import com.albedor.android.wemlin.tickets.migration.convert.ConversionException;
import com.albedor.android.wemlin.tickets.migration.converters.payment.PaymentMethodConverter;
import com.albedor.android.wemlin.tickets.migration.converters.purchase.PurchaseConverter;
import com.albedor.android.wemlin.tickets.migration.converters.purchase.PurchasedTicketConverter;
import com.albedor.android.wemlin.tickets.migration.converters.purchase.TicketClassConverter;
import com.albedor.android.wemlin.tickets.migration.converters.purchase.TicketPriceTypeConverter;
import com.albedor.android.wemlin.tickets.migration.converters.purchase.TicketZoneSetConverter;
import com.albedor.android.wemlin.tickets.migration.converters.station.StationConverter;
import com.albedor.android.wemlin.tickets.service.model.purchase.Purchase;
import com.albedor.android.wemlin.tickets.service.payment.model.AliasPaymentMethodData;

import app.storage.FileStorage;
import app.storage.StorageException;


import app.serial.JavaSerializer;

import app.tiles.FavoriteBase;

import app.resources2.TicketsApplication;

import platform.DeviceIdProvider;
import app.logging.Logger;

import app.storage3.EncryptedStorage;

import app.purchase.model.Purchase2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Migration procedure to migrate data from old storage.
 */
public class AliasAndTicketsMigrationProcedure2 extends MigrationProcedure {

    private static final String LOG_TAG = "MigrationProc2";

    /**
     * This field is set only by the no-argument constructor.
     */
    private PaymentMethodConverter paymentMethodConverter;
    /**
     * This field is set by both constructors.
     */
    private PurchaseConverter purchaseConverter;

    public AliasAndTicketsMigrationProcedure2() {
        super(null);
        paymentMethodConverter = new PaymentMethodConverter();
        purchaseConverter = new PurchaseConverter(
                new PurchasedTicketConverter(new TicketClassConverter(), new TicketPriceTypeConverter(),
                        new TicketZoneSetConverter(),
                        new StationConverter()));
    }

    /**
     * Deletes the old storage.
     */
    private void cleanup() {
        try {
            FileStorage.deleteFile("VGHwtZQs");
        } catch (StorageException e) {
            Log.e(LOG_TAG, "Error deleting old storage", e);
        }
    }

    /**
     * Check if migration should be performed
     *
     * @return true if migration should be performed
     */
    public static boolean shouldPreformMigration() {
        try {
            // The same file name is used for the existence check, the encrypted store and cleanup.
            // Deleting the file is therefore what marks the migration as done. A storage error
            // counts as "nothing to migrate".
            return FileStorage.fileExists("VGHwtZQs");
        } catch (StorageException e) {
            // ignore
        }
        return false;
    }

    /**
     * Migrates alias from old storage to new one.
     *
     * @param oldAliases the aliases read from the old storage
     * @param defaultAliasString the alias to set as default
     */
    public void migrateAlias(Map<String, AliasPaymentMethodData> oldAliases, String defaultAliasString)
            throws app.storage2.StorageException, ConversionException {
        // Only map values are used, and the keys are ignored. Each alias is converted and saved
        // before the default check.
        if (oldAliases != null) {
            for (Map.Entry<String, AliasPaymentMethodData> oldAliasEntry : oldAliases.entrySet()) {
                AliasPaymentMethodData oldAlias = oldAliasEntry.getValue();
                FavoriteBase newAlias = paymentMethodConverter.convert(oldAlias);
                TicketsApplication.instance().getTicketRequestService().saveAlias(newAlias);
                // The default alias is marked by matching the alias string, not the map key. If
                // the stored default is null or matches no alias, no default is set. For example,
                // aliases "A" and "B" with default "B" save both and call setDefaultAlias("B")
                // once.
                if (oldAlias.getAlias().equals(defaultAliasString)) {
                    TicketsApplication.instance().getTicketRequestService().setDefaultAlias(defaultAliasString);
                }
            }
        }
    }

    /**
     * Migrates password hash from old storage to new one.
     *
     * @param oldPassword the password hash read from the old storage
     */
    public void migratePassword(String oldPassword) throws app.storage2.StorageException {
        if (oldPassword != null) {
            TicketsApplication.instance().getTicketRequestService().setPasswordHash(oldPassword);
        }
    }

    /**
     * Migrates tickets from old storage to new one.
     *
     * @param oldPurchases the purchases read from the old storage
     */
    public void migrateTickets(List<Purchase> oldPurchases) throws app.storage2.StorageException, ConversionException {
        // All purchases are converted before the single save. One ConversionException means
        // nothing is saved.
        if (oldPurchases != null) {
            new StringBuilder().append("Found ").append(oldPurchases.size()).append(" purchases.");

            List<Purchase2> newPurchases = new ArrayList<Purchase2>();
            for (Purchase oldPurchase : oldPurchases) {
                new StringBuilder().append("Old: ").append(oldPurchase.toString());
                Purchase2 newPurchase = purchaseConverter.convert(oldPurchase);
                newPurchases.add(newPurchase);
                new StringBuilder().append("New: ").append(newPurchase.toString());
            }
            TicketsApplication.instance().getTicketApi().savePurchases(newPurchases);
        }
    }

    @Override
    public void run() throws Exception {
        if (shouldPreformMigration()) {
            Logger logger = TicketsApplication.instance().getTicketStorage();
            DeviceIdProvider deviceIdProvider = TicketsApplication.instance().getDeviceIdProvider();
            // The store is keyed by the app id and the current device id, so it must be read on
            // the same device and app setup that wrote it.
            EncryptedStorage oldStorage = new EncryptedStorage("VGHwtZQs",
                    TicketsApplication.instance().getAppId(),
                    new JavaSerializer(logger), deviceIdProvider.getDeviceId(), logger);
            // migrated objects
            Map<String, Object> oldObjects;
            // A read failure is logged and rethrown. run then stops before any migration or
            // cleanup.
            try {
                oldObjects = oldStorage.readAll();
                new StringBuilder().append("Read ").append(oldObjects.size());
                // DEBUG
                for (Map.Entry<String, Object> entry : oldObjects.entrySet()) {
                    new StringBuilder().append(entry.getKey()).append(": ").append(entry.getValue());
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error reading all objects", e);
                throw e;
            }
            // A missing key yields null, which each migrate method treats as nothing to migrate.
            // The generic casts check only the Map or List type; their element types are checked
            // only when the elements are used.
            String defaultAliasId = (String) oldObjects.get("defaultAliasData");
            // The migrate steps run in order: aliases, tickets, password. cleanup runs only after
            // all three succeed.
            migrateAlias((Map<String, AliasPaymentMethodData>) oldObjects.get("aliasesData"), defaultAliasId);
            migrateTickets((List<Purchase>) oldObjects.get("purchases"));
            migratePassword((String) oldObjects.get("password"));
            cleanup();
        }
    }

    /**
     * This constructor leaves paymentMethodConverter null. It therefore fits only uses where
     * migrateAlias receives a null or empty map.
     */
    public AliasAndTicketsMigrationProcedure2(PurchaseConverter purchaseConverter) {
        super(null);
        this.purchaseConverter = purchaseConverter;
    }
}
