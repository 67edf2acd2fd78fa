/*
 * Opens the payment sheet from an order overview and checks which payment methods it lists, then
 * pays by card through it. The class starts a backend and a payment server once. The server is
 * told to offer one wallet, and that static setting is undone before both are stopped. Success is
 * judged by the order overview finishing once the card form is submitted.
 */
package app.payment.selection;

import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.openOrder;
import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.started;
import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.tap;
import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.texts;
import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import com.albedor.android.wemlin.tickets.ui.buy.OrderOverviewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import backend.BackendStandIn;
import backend.PaymentServerStandIn;
import ch.datatrans.payment.bottomsheet.PaymentSheetTestSupport;
import ch.datatrans.payment.bottomsheet.TransactionSheetActivity;
import payment.ui.resources.R;

/** The payment sheet's method list. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodListTest {

    private static BackendStandIn backend;
    private static PaymentServerStandIn paymentServer;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BuyTestSupport.startBackend();
        paymentServer = PaymentServerStandIn.start(backend);
        PaymentServerStandIn.offerWallets("TWINT");
    }

    @AfterClass
    public static void stopBackend() {
        // Called with no names, it offers no wallets again, so the class-wide setting does not
        // carry into later test classes.
        PaymentServerStandIn.offerWallets();
        paymentServer.stop();
        backend.stop();
    }

    /** The offered cards stand as one entry beside the offered wallet, nothing else is listed, and the card entry pays by card. */
    @Test
    public void offeredMethodsOnlyCardsAsOne() throws Exception {
        // A short trip from Riehen, with the overview waited on until it shows the price CHF 2.60.
        OrderOverviewActivity overview = openOrder("Riehen", ViewIds.select_ticket_short_trip_button, "Price: CHF 2.60");
        TicketsApplication.instance().getConfigListener().setRegistrationAccept(true);
        overview.findViewById(ViewIds.btnBuy).findViewById(ViewIds.buyContainer).performClick();
        // A one-slot array lets the polling lambda keep the record of the started sheet that it
        // found.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        assertTrue("sheet started", waitFor(() -> (next[0] = started(overview, TransactionSheetActivity.class)) != null));
        // Robolectric only records activities that another one starts, so the sheet is built and
        // set up from the recorded intent.
        TransactionSheetActivity sheet = Robolectric.buildActivity(TransactionSheetActivity.class, next[0].intent).setup().get();
        View content = sheet.findViewById(R.id.dtpl_sheet_content);
        // The method list loads from the payment server, so it is polled until the wallet appears,
        // before the whole text is compared.
        assertTrue(waitFor(() -> texts(content).contains("TWINT")));
        // An exact match: the card types collapse into a single credit-card entry, and nothing but
        // the two entries is listed.
        assertEquals("Credit card\nTWINT\n", texts(content));

        // Set before the card is submitted, since the server's answer to the submission decides
        // whether the payment goes through.
        PaymentServerStandIn.setPay(true);
        tap(content, "Credit card");
        assertTrue("card form shown", waitFor(() -> sheet.findViewById(R.id.dtpl_card_submit) != null));
        PaymentSheetTestSupport.submitCard(sheet, PaymentSheetTestSupport.VISA, "12/31", "123");
        // The overview finishes only after a successful payment, so finishing is the sign of
        // success.
        assertTrue("paid and left", waitFor(overview::isFinishing));
    }
}
