/*
 * Drives whole app starts under Robolectric against a backend that the class starts once. The
 * tests cover a fresh install, migrating data written in the v1.1 storage format, a start with the
 * backend down, and the offline cache keeping an entry when its manifest cannot be fetched. Each
 * start is checked with assertHomeShown, and printTexts walks the view tree to print what the home
 * screen shows.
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
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.CacheEntry;
import app.error.CheckedException;
import app.http.HttpConfig;
import app.http.HttpService;
import app.http2.RequestData;
import app.http2.ResponseData;
import app.offline.OfflineResourcesUtils;
import app.order.overview.SelectTicketFragment;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.serial.JavaSerializer;
import app.storage3.EncryptedStorage;
import backend.BackendStandIn;
import http.offline.HttpOfflineResourcesSupport;
import store.ObjectStore;

/**
 * The start as Android does it: the launcher activity named in the manifest, the splash delay,
 * the migrations, then the home screen. Run alone, printing what the home screen shows:
 * mvn -B -q -o test -Dtest=StartTest#freshInstallReachesHome
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Reassigned when offlineStartFindsBundledStations restarts the backend, so stopBackend always
     * stops the instance that is currently running.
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
        // Seeds storage in the old format before the app starts, so the launcher start has
        // something to migrate.
        TicketsApplication app = TicketsApplication.instance();
        // The v1.1 app kept everything in one encrypted file, keyed by app id and device id.
        EncryptedStorage v11 = new EncryptedStorage("VGHwtZQs", app.getAppId(), new JavaSerializer(app.getTicketStorage()),
                app.getDeviceIdProvider().getDeviceId(), app.getTicketStorage());
        Station basel = new Station("8500010", "Basel SBB", "Basel", 47.5476, 7.5897, "10");
        List<PurchasedTicket> tickets = new ArrayList<>();
        // The ticket is valid from one hour ago to one hour ahead (3600_000 ms each way), so it is
        // current when migrated.
        tickets.add(new PurchasedShortTripTicket(TicketClass.SECOND, TicketPriceType.FULL, false,
                new Date(System.currentTimeMillis() - 3600_000L), new Date(System.currentTimeMillis() + 3600_000L),
                new String[] {"V11CODE"}, 2.3f, "Short trip", basel));
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(new Purchase("order-v11", tickets, System.currentTimeMillis(), System.currentTimeMillis()));
        Map<String, AliasPaymentMethodData> aliases = new HashMap<>();
        // A stored card alias with one entry, and below it the default alias pointing at it, so
        // the migration has payment data to carry over.
        aliases.put("alias-v11", new AliasPaymentMethodCreditCardData("alias-v11", "VISA", "4242xxxxxxxx4242", 2030, 12, "A. Holder"));
        Map<String, Object> data = new HashMap<>();
        data.put("purchases", purchases);
        data.put("aliasesData", aliases);
        data.put("defaultAliasData", "alias-v11");
        // Writes the map as a single blob; the file check below confirms the data reached the
        // files directory under that name.
        v11.storeAll(data);
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new File(context.getFilesDir(), "VGHwtZQs").exists());

        MainActivity home = startFromLauncher();

        // After the start, the old file must be gone while its purchase and alias are found in the
        // new stores.
        assertFalse("old storage removed", new File(context.getFilesDir(), "VGHwtZQs").exists());
        assertEquals(1, app.getTicketApi().getPurchases().size());
        assertFalse(app.getTicketRequestService().getAliases().isEmpty());
        assertHomeShown(home);
    }

    /** With the backend unreachable from the first start on, stations come from the bundled offline resources. */
    @Test
    public void offlineStartFindsBundledStations() throws Exception {
        // Stopped before the first start, so nothing is ever fetched and every station comes from
        // the resources bundled with the app.
        backend.stop();
        try {
            MainActivity home = startFromLauncher();
            BuyTestSupport.pickDeparture(home, "Rheinfelden");
            assertTrue(BuyTestSupport.texts(home.getWindow().getDecorView()).contains("Rheinfelden"));
            Location basel = new Location("test");
            basel.setLatitude(47.5476);
            basel.setLongitude(7.5896);
            // Nearby stations are searched around the coordinates of station 8500010, which must
            // find at least one.
            assertFalse("nearby", StationsActivity.findNearbyStations(basel).isEmpty());
            assertTrue("within reach", TicketsApplication.instance().getNearbyStations().getReachableStationIds("8500010").length > 0);
            // Registers the PDF provider under its authority, because Robolectric does not install
            // content providers by itself.
            Robolectric.setupContentProvider(PdfMapProvider.class, "ch.blt.mobile.android.ticketing.pdfmap");
            // left open: closing a provider's stream needs java.io opened to Robolectric
            InputStream pdf = RuntimeEnvironment.getApplication().getContentResolver()
                    .openInputStream(Uri.parse("content://ch.blt.mobile.android.ticketing.pdfmap/zoneplan.pdf"));
            // The first four bytes must be the standard PDF header, which shows the bundled zone
            // plan is served.
            assertEquals("%PDF", new String(pdf.readNBytes(4), StandardCharsets.US_ASCII));
        } finally {
            // Restarted in finally, so later tests in this class still have a backend even if an
            // assertion here fails.
            backend = BuyTestSupport.startBackend();
        }
    }

    /** A manifest that can't be had costs no cached resource: the request goes on to the network, the copy stays. */
    @Test
    public void missingManifestKeepsTheCachedCopy() throws Exception {
        // Uses the app's own http-config section with defaults filled in, so the stations URL is
        // built as the app would build it.
        HttpConfig config = HttpConfig.loadWithDefaults(TicketsApplication.instance().getRemoteConfig().getSection("http-config"));
        Map<Object, Object> entries = new ConcurrentHashMap<>();
        // An in-memory ObjectStore over a ConcurrentHashMap, so the test can inspect the cache
        // directly.
        ObjectStore store = new ObjectStore() {
            public Object get(Object key) { return entries.get(key); }
            public void put(Object key, Object value) { entries.put(key, value); }
            public void remove(Object key) { entries.remove(key); }
        };
        String stations = OfflineResourcesUtils.getBaseUrl(config.getManifestUri()) + "/stations.json";
        // Seeds a cached copy of stations.json with body "{}", stored under the URL next to the
        // manifest.
        store.put(stations, new CacheEntry("{}".getBytes(StandardCharsets.UTF_8), System.currentTimeMillis(), null));
        // Every request fails with CheckedException, so neither the manifest nor the resource can
        // be fetched.
        HttpService unreachable = new HttpService() {
            public ResponseData get(RequestData request) throws CheckedException { throw new CheckedException("unreachable"); }
            public ResponseData post(RequestData request) throws CheckedException { throw new CheckedException("unreachable"); }
        };
        try {
            // The request is expected to throw because the network is unreachable; only the state
            // of the cache afterwards is checked.
            new HttpOfflineResourcesSupport(unreachable, config, store).get(new RequestData(new URI(stations)));
        } catch (CheckedException expected) {
        }
        assertNotNull(entries.get(stations));
    }

    private void assertHomeShown(MainActivity home) {
        BottomNavigationView tabs = home.findViewById(ViewIds.bottom_navigation);
        Menu menu = tabs.getMenu();
        // All four tabs (buy, tickets, multi-card, settings) must be in the bottom navigation
        // menu.
        for (int tab : new int[] {ViewIds.tabBuy, ViewIds.tabTickets, ViewIds.tabMultiCard, ViewIds.tabSettings}) {
            assertNotNull(menu.findItem(tab));
        }
        Fragment buy = home.getSupportFragmentManager().findFragmentById(ViewIds.buyContainer);
        // The home screen counts as shown only when the buy container holds an added
        // SelectTicketFragment.
        assertTrue("buy tab shown", buy instanceof SelectTicketFragment && buy.isAdded());
    }

    private void printScreen(MainActivity home) {
        System.out.println("== Home screen: " + home.getTitle());
        printTexts(home.getWindow().getDecorView(), "  ");
    }

    /**
     * Walks the view tree depth-first and prints each non-empty text on its own line. All lines
     * share one indent, so the output is flat.
     */
    private void printTexts(View view, String indent) {
        // Any view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Bottom navigation prints the titles of its visible menu items and does not descend into
        // its child views.
        if (view instanceof BottomNavigationView) {
            Menu menu = ((BottomNavigationView) view).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    System.out.println(indent + "[tab] " + menu.getItem(i).getTitle());
                }
            }
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
