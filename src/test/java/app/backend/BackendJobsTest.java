/*
 * Robolectric tests of the app's calls to the ticket backend, run against one BackendStandIn
 * shared by the class. One test follows an order from placement through payment into encrypted
 * local storage and reads it back through new storage instances. Others check the parsing of a
 * per-agency zone count and that both an error reply and an unreachable server end in a dialog on
 * the phone-number backup screen. giveFreeDiskSpace runs before every test, and a test that stops
 * the backend starts it again before it finishes.
 */
package app.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import api.response.TicketOrderResponse;
import app.resources2.StringRes;
import app.resources2.ViewIds;
import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import com.albedor.android.wemlin.tickets.ui.settings.backup.BackupRestorePhoneInputActivity;
import com.google.android.material.textfield.TextInputLayout;
import app.order.model.BasicOrder;
import app.order.model.OrderZoneTicket2;
import app.purchase.model.Purchase2;
import app.resources2.TicketsApplication;
import app.station.Station3;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TicketType;
import app.ticket.model.ZoneCountRestriction;
import backend.BackendStandIn;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import json.JsonMap;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ticket backend as the app joins it, against the stand-in on 127.0.0.1:8089. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    /**
     * Reassigned by unreachableServerReachesTheUserAsADialog, so stopBackend stops whichever
     * instance is running last.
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

    @Before
    public void giveFreeDiskSpace() {
        // Runs before every test, not once per class.
        BuyTestSupport.giveFreeDiskSpace();
    }

    @Test
    public void paidOrderBecomesAnEncryptedPurchaseThatOutlivesARestart() throws Exception {
        TicketsApplication app = TicketsApplication.instance();
        // Fails the test if the list cannot be loaded; loadStations retries while the download
        // into the offline cache is still running.
        List<Station3> stations = BackendTestSupport.loadStations(app);
        assertFalse("stations from the stand-in", stations.isEmpty());

        // A zone ticket over two zones from the first station of the list, second class at full
        // price.
        BasicOrder order = new BasicOrder(new OrderZoneTicket2(TicketClass2.SECOND, PriceType.FULL, false,
                stations.get(0), new ZoneCountRestriction(2)));
        // One passenger at full fare, so the order has a price above zero to assert on.
        order.setFullCount(1);
        TicketOrderResponse placed = app.getApiClient().placeOrder(order, false, null, null, null, false, false);
        assertNotNull(placed.getOrderId());
        assertTrue(placed.getTotalPrice() > 0);

        List<Purchase2> unpaid = app.getApiClient().listTickets(placed.getOrderId()).getItems();
        // Before payment the list may come back null or empty; both count as no purchase.
        assertTrue("no purchase before payment", unpaid == null || unpaid.isEmpty());

        // Payment is confirmed on the backend side only, without going through any payment screen.
        backend.confirmPayment(placed.getOrderId());
        List<Purchase2> paid = app.getApiClient().listTickets(placed.getOrderId()).getItems();
        // After payment exactly one purchase exists, and it has to carry at least one ticket.
        assertEquals(1, paid.size());
        assertFalse(paid.get(0).getTickets().isEmpty());
        // Writes the purchases to the app's files directory, where the file is checked below.
        app.getTicketApi().savePurchases(paid);

        File file = new File(app.getFilesDir(), "ZkZ86Exd");
        // ISO-8859-1 maps every byte to exactly one character, so encrypted bytes decode without
        // failing and a plain ASCII id would show up unchanged.
        String onDisk = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // the serializer writes the order id's text (its last character marked), encryption hides it
        assertFalse("stored encrypted", onDisk.contains(placed.getOrderId().substring(0, 10)));

        // a restart: new storage instances over the same file
        app.deviceIdentity = null;
        // Both fields are cleared so that getTicketApi is not handed the instances used for
        // saving.
        app.ticketApi = null;
        List<Purchase2> reread = app.getTicketApi().getPurchases();
        // The reread purchase has to match the saved one in order id and ticket count.
        assertEquals(1, reread.size());
        assertEquals(placed.getOrderId(), reread.get(0).getOrderId());
        assertEquals(paid.get(0).getTickets().size(), reread.get(0).getTickets().size());
    }

    @Test
    public void singleAgencyZoneCountIsTheTicketsZoneCount() {
        // an offer item that gives one agency's zones and no plain zone count
        ZoneCountRestriction zones = (ZoneCountRestriction) TicketsApplication.instance().getApiClient()
                .parseZoneSpec(new JsonMap("{\"zonesPerAgency\":\"TNW:4\"}"), TicketType.ZONE_TICKET);
        // "TNW:4" names one agency with four zones, and in the absence of a plain zone count the
        // restriction's value becomes that 4.
        assertEquals(Integer.valueOf(4), zones.getValue());
    }

    @Test
    public void serverErrorReplyReachesTheUserAsADialog() throws Exception {
        // the stand-in refuses numbers of more than 15 digits, the screen only checks the length
        Dialog dialog = sendPhoneNumber("+41 791234567890123");
        // The message text comes from the backend's reply and reaches the dialog unchanged.
        assertEquals("Invalid mobile phone number", BackendTestSupport.dialogMessage(dialog));
    }

    @Test
    public void unreachableServerReachesTheUserAsADialog() throws Exception {
        // The backend is stopped before sending, so the request cannot reach a server.
        backend.stop();
        try {
            Dialog dialog = sendPhoneNumber("+41 791234567");
            TicketsApplication app = TicketsApplication.instance();
            String message = BackendTestSupport.dialogMessage(dialog);
            // Either of the two app strings is accepted, as both report the failed connection to
            // the user.
            assertTrue(message, message.equals(app.getString(StringRes.error_communication_message))
                    || message.equals(app.getString(StringRes.error_offline_message)));
        } finally {
            // In finally so that later tests and stopBackend find a running backend even when an
            // assertion above fails.
            backend = BuyTestSupport.startBackend();
        }
    }

    /** Types the number on the backup screen, taps continue and returns the dialog the screen ends with. */
    private Dialog sendPhoneNumber(String number) throws Exception {
        // setup drives the activity through create, start and resume before its views are used.
        BackupRestorePhoneInputActivity screen = Robolectric.buildActivity(BackupRestorePhoneInputActivity.class).setup().get();
        ((TextInputLayout) screen.findViewById(ViewIds.etPhoneInput)).getEditText().setText(number);
        // The button is found by its visible text in the decor view rather than by id.
        BuyTestSupport.tap(screen.getWindow().getDecorView(), screen.getString(StringRes.continue_btn));
        // Waits until the screen ends with a dialog that carries a non-empty message.
        return BackendTestSupport.awaitDialogWithMessage();
    }
}
