/*
 * Starts the app as the launcher does and checks that the home screen comes up: from a fresh
 * install, from stored data of the older format, and with no backend reachable. assertHomeShown is
 * the shared check that the four tabs exist and the buy tab is attached. printScreen walks the
 * view tree and prints the visible texts for the fresh-install run.
 */
package com.albedor.android.wemlin.tickets.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.startFromLauncher;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.albedor.android.wemlin.tickets.service.model.TicketClass;
import com.albedor.android.wemlin.tickets.service.model.TicketPriceType;
import com.albedor.android.wemlin.tickets.service.model.purchase.Purchase;
import com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedShortTripTicket;
import com.albedor.android.wemlin.tickets.service.model.purchase.PurchasedTicket;
import com.albedor.android.wemlin.tickets.service.payment.model.AliasPaymentMethodCreditCardData;
import com.albedor.android.wemlin.tickets.service.payment.model.AliasPaymentMethodData;
import com.albedor.android.wemlin.tickets.service.station.model.Station;
import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import com.albedor.android.wemlin.tickets.ui.buy.station.StationsActivity;
import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.albedor.android.wemlin.tickets.ui.service.pdf.PdfMapProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.order.overview.SelectTicketFragment;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.serial.JavaSerializer;
import app.storage3.EncryptedStorage;
import backend.BackendStandIn;

/**
 * The start as Android does it: the launcher activity named in the manifest, the splash delay,
 * the migrations, then the home screen. Run alone, printing what the home screen shows:
 * mvn -B -q -o test -Dtest=StartTest#freshInstallReachesHome
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Static, so offlineStartFindsBundledStations can stop it and put a new one in its place for
     * the later tests and stopBackend.
     */
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BuyTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void freshInstallReachesHome() throws Exception {
        MainActivity home = startFromLauncher();
        assertHomeShown(home);
        printScreen(home);
    }

    @Test
    public void v11DataIsMigratedThenHome() throws Exception {
        // Older-format data is written first, so the start below has something to migrate.
        TicketsApplication app = TicketsApplication.instance();
        // The v1.1 app kept everything in one encrypted file, keyed by app id and device id.
        EncryptedStorage v11 = new EncryptedStorage("VGHwtZQs", app.getAppId(), new JavaSerializer(app.getTicketStorage()),
                app.getDeviceIdProvider().getDeviceId(), app.getTicketStorage());
        // This station goes into the stored ticket and stands for the stored data the start must
        // migrate.
        Station basel = new Station("8500010", "Basel SBB", "Basel", 47.5476, 7.5897, "10");
        List<PurchasedTicket> tickets = new ArrayList<>();
        // Valid from one hour ago until one hour from now (3,600,000 ms either way), so the stored
        // ticket is current when migrated.
        tickets.add(new PurchasedShortTripTicket(TicketClass.SECOND, TicketPriceType.FULL, false,
                new Date(System.currentTimeMillis() - 3600_000L), new Date(System.currentTimeMillis() + 3600_000L),
                new String[] {"V11CODE"}, 2.3f, "Short trip", basel));
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(new Purchase("order-v11", tickets, System.currentTimeMillis(), System.currentTimeMillis()));
        Map<String, AliasPaymentMethodData> aliases = new HashMap<>();
        aliases.put("alias-v11", new AliasPaymentMethodCreditCardData("alias-v11", "VISA", "4242xxxxxxxx4242", 2030, 12, "A. Holder"));
        Map<String, Object> data = new HashMap<>();
        data.put("purchases", purchases);
        data.put("aliasesData", aliases);
        // The default entry holds only the alias key of the card stored above.
        data.put("defaultAliasData", "alias-v11");
        // Writes every entry into the one older-format file.
        v11.storeAll(data);
        Context context = RuntimeEnvironment.getApplication();
        // The file exists before the start, so its absence afterwards proves that the migration
        // removed it.
        assertTrue(new File(context.getFilesDir(), "VGHwtZQs").exists());

        // The start runs the migration before the home screen is shown.
        MainActivity home = startFromLauncher();

        assertFalse("old storage removed", new File(context.getFilesDir(), "VGHwtZQs").exists());
        // The one stored purchase and the stored card come through the migration into the current
        // stores.
        assertEquals(1, app.getTicketApi().getPurchases().size());
        assertFalse(app.getTicketRequestService().getAliases().isEmpty());
        assertHomeShown(home);
    }

    /** With the backend unreachable from the first start on, stations come from the bundled offline resources. */
    @Test
    public void offlineStartFindsBundledStations() throws Exception {
        // Stopped before the first start, so the app never reaches the backend during this test.
        backend.stop();
        try {
            MainActivity home = startFromLauncher();
            BuyTestSupport.pickDeparture(home, "Rheinfelden");
            assertTrue(BuyTestSupport.texts(home.getWindow().getDecorView()).contains("Rheinfelden"));
            Location basel = new Location("test");
            basel.setLatitude(47.5476);
            basel.setLongitude(7.5896);
            // The coordinates given must have bundled stations nearby.
            assertFalse("nearby", StationsActivity.findNearbyStations(basel).isEmpty());
            // The reachable stations of the station with this id must also come from the bundled
            // data.
            assertTrue("within reach", TicketsApplication.instance().getNearbyStations().getReachableStationIds("8500010").length > 0);
            // Registers the provider under its authority so the content resolver can open the URI
            // below.
            Robolectric.setupContentProvider(PdfMapProvider.class, "ch.blt.mobile.android.ticketing.pdfmap");
            // left open: closing a provider's stream needs java.io opened to Robolectric
            InputStream pdf = RuntimeEnvironment.getApplication().getContentResolver()
                    .openInputStream(Uri.parse("content://ch.blt.mobile.android.ticketing.pdfmap/zoneplan.pdf"));
            // A PDF file starts with the bytes "%PDF", so four bytes are enough to show that the
            // bundled zone plan was served.
            assertEquals("%PDF", new String(pdf.readNBytes(4), StandardCharsets.US_ASCII));
        } finally {
            // Restarted even when an assertion fails, so the tests after this one, and
            // stopBackend, find a running backend.
            backend = BuyTestSupport.startBackend();
        }
    }

    private void assertHomeShown(MainActivity home) {
        BottomNavigationView tabs = home.findViewById(ViewIds.bottom_navigation);
        Menu menu = tabs.getMenu();
        // All four tabs must be present in the menu, whether or not they are visible.
        for (int tab : new int[] {ViewIds.tabBuy, ViewIds.tabTickets, ViewIds.tabMultiCard, ViewIds.tabSettings}) {
            assertNotNull(menu.findItem(tab));
        }
        // The buy tab counts as shown when a SelectTicketFragment sits in the buy container and is
        // added.
        Fragment buy = home.getSupportFragmentManager().findFragmentById(ViewIds.buyContainer);
        assertTrue("buy tab shown", buy instanceof SelectTicketFragment && buy.isAdded());
    }

    private void printScreen(MainActivity home) {
        System.out.println("== Home screen: " + home.getTitle());
        printTexts(home.getWindow().getDecorView(), "  ");
    }

    private void printTexts(View view, String indent) {
        // An invisible view and its whole subtree are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The navigation bar prints its visible menu titles as tabs and is not searched further,
        // so its own item views are never printed.
        if (view instanceof BottomNavigationView) {
            Menu menu = ((BottomNavigationView) view).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    System.out.println(indent + "[tab] " + menu.getItem(i).getTitle());
                }
            }
            return;
        }
        // Empty TextViews are left out, so only shown text is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        // Recursion keeps the same indent at every depth, so the output is a flat list in tree
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
