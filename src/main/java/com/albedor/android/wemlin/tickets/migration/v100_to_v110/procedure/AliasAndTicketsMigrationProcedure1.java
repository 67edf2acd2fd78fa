/*
 * Moves the payment alias, purchased tickets and password hash from the oldest on-device storage
 * into the current ticket services, sets a registration-email flag, and then deletes the old
 * storage file. run does nothing unless that file exists. It reads all old data first, and only
 * then writes, in this order: alias, tickets, password, email. A storage or conversion exception
 * from any migrate step leaves run before cleanup, so the old file stays and the existence check
 * still reports migration as needed.
 */
package com.albedor.android.wemlin.tickets.migration.v100_to_v110.procedure;

import android.text.TextUtils;
import android.util.Log;

import ch.blt.mobile.android.ticketing.App;
import ch.blt.mobile.android.ticketing.service.model.purchase.Purchase;
import ch.blt.mobile.android.ticketing.service.payment.model.AliasPaymentMethodData;
import ch.blt.mobile.android.ticketing.service.storage.PaymentMethodStorage;
import ch.blt.mobile.android.ticketing.service.storage.PurchasesStorage;

import com.albedor.android.wemlin.tickets.migration.MigrationProcedure;
import com.albedor.android.wemlin.tickets.migration.convert.ConversionException;
import com.albedor.android.wemlin.tickets.migration.converters.payment.PaymentMethodConverter;
import com.albedor.android.wemlin.tickets.migration.converters.purchase.PurchaseConverter;
import com.albedor.android.wemlin.tickets.migration.converters.purchase.PurchasedTicketConverter;
import com.albedor.android.wemlin.tickets.migration.converters.purchase.TicketClassConverter;
import com.albedor.android.wemlin.tickets.migration.converters.purchase.TicketPriceTypeConverter;
import com.albedor.android.wemlin.tickets.migration.converters.purchase.TicketZoneSetConverter;
import com.albedor.android.wemlin.tickets.migration.converters.station.StationConverter;

import app.storage.FileStorage;
import app.storage.PreferenceStore;
import app.storage.StorageException;


import app.tiles.FavoriteBase;

import app.purchase.model.Purchase2;

import java.util.ArrayList;
import java.util.List;

/**
 * Migration procedure to migrate data from old storage.
 */
public class AliasAndTicketsMigrationProcedure1 extends MigrationProcedure {

    private static final String LOG_TAG = "MigrationProc1";

    private PaymentMethodConverter paymentMethodConverter = new PaymentMethodConverter();
    /**
     * Purchases are converted in a nested chain. Each purchased ticket goes through the class,
     * price type, zone set and station converters, inside the purchase converter.
     */
    private PurchaseConverter purchaseConverter =  new PurchaseConverter(
            new PurchasedTicketConverter(new TicketClassConverter(), new TicketPriceTypeConverter(),
                    new TicketZoneSetConverter(),
                    new StationConverter()));

    public AliasAndTicketsMigrationProcedure1() {
        super(null);
    }

    /**
     * Deletes the old storage.
     */
    private void cleanup() {
        try {
            // A failed delete is only logged. The file then stays, so shouldPreformMigration keeps
            // returning true and the whole migration would run again on a later call.
            FileStorage.deleteFile("JkwCf7sm");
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
            // The existence check doubles as the "already migrated" marker, because cleanup
            // deletes this same file. A storage error is treated as "no migration needed".
            return FileStorage.fileExists("JkwCf7sm");
        } catch (StorageException e) {
            // ignore
        }
        return false;
    }

    /**
     * Migrates alias from old storage to new one.
     *
     * @param oldAlias the alias read from the old storage
     */
    public void migrateAlias(AliasPaymentMethodData oldAlias) throws app.storage2.StorageException, ConversionException {
        // A null alias means the old storage held none, and the step is skipped. Otherwise the
        // converted alias is saved and then made the default by its station name, so saving must
        // come first.
        if (oldAlias != null) {
            FavoriteBase newAlias = paymentMethodConverter.convert(oldAlias);
            App.getInstance().getTicketRequestService().saveAlias(newAlias);
            App.getInstance().getTicketRequestService().setDefaultAlias(newAlias.getStationName());
        }
    }

    /**
     * Marks the registration email as used when one is stored.
     *
     * @param preferences the preferences to update
     */
    public void migrateEmail(PreferenceStore preferences) {
        // The empty default makes a missing key behave like an empty one. TextUtils.isEmpty treats
        // both null and "" as empty. The flag is only ever set to true here, never cleared.
        String email = preferences.getString2("registrationEmail", "");
        if (!TextUtils.isEmpty(email)) {
            preferences.putBoolean("usesRegistrationEmail", true);
        }
    }

    /**
     * Migrates password hash from old storage to new one.
     *
     * @param oldPassword the password hash read from the old storage
     */
    public void migratePassword(String oldPassword) throws app.storage2.StorageException {
        // The hash is passed through as read, without conversion. A null value leaves the new
        // store untouched.
        if (oldPassword != null) {
            App.getInstance().getTicketRequestService().setPasswordHash(oldPassword);
        }
    }

    /**
     * Migrates tickets from old storage to new one.
     *
     * @param oldPurchases the purchases read from the old storage
     */
    public void migrateTickets(List<Purchase> oldPurchases) throws app.storage2.StorageException, ConversionException {
        // Every purchase is converted before anything is saved. A ConversionException on any one
        // item aborts the step, and none of the purchases are written.
        if (oldPurchases != null) {
            new StringBuilder().append("Found ").append(oldPurchases.size()).append(" purchases.");

            List<Purchase2> newPurchases = new ArrayList<Purchase2>();
            for (Purchase oldPurchase : oldPurchases) {
                newPurchases.add(purchaseConverter.convert(oldPurchase));
            }
            // The full converted list is handed over in a single save call.
            App.getInstance().getTicketApi().savePurchases(newPurchases);
        }
    }

    @Override
    public void run() throws app.storage2.StorageException, ConversionException, StorageException {
        if (shouldPreformMigration()) {
            PaymentMethodStorage paymentMethodStorage = new PaymentMethodStorage();
            AliasPaymentMethodData alias = paymentMethodStorage.getAlias();
            PurchasesStorage purchasesStorage = new PurchasesStorage();
            List<Purchase> purchases = purchasesStorage.readPurchases();
            String password = paymentMethodStorage.getPasswordHashForMigration();
            PreferenceStore preferences =
                    App.getInstance().getPreferences();
            // Tickets are migrated after the alias. If ticket conversion fails, the alias is
            // already saved but the password is not, and cleanup does not run.
            migrateAlias(alias);
            migrateTickets(purchases);
            migratePassword(password);
            migrateEmail(preferences);
            cleanup();
        }
    }
}
