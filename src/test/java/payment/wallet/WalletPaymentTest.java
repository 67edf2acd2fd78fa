/*
 * Pays an order with each wallet method the payment server is set to offer, choosing the method by
 * its label in the payment sheet. buy opens a short-trip order and presses buy. openSheetWith
 * waits for the sheet intent, puts Google Pay and Samsung Pay configs on the shared transaction
 * options, builds the sheet and taps the method. ticketIssued and shown read the outcome from the
 * home screen or from the latest dialog. The wallet list is set once for the class, and the static
 * TWINT result is reset after each test, so a success set in one test does not carry into the
 * next.
 */
package payment.wallet;

import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.openOrder;
import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.started;
import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.tap;
import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.texts;
import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.lifecycle.ViewModelProvider;

import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import com.albedor.android.wemlin.tickets.ui.buy.OrderOverviewActivity;
import com.albedor.android.wemlin.tickets.ui.home.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import backend.BackendStandIn;
import backend.PaymentServerStandIn;
import ch.datatrans.payment.api.TransactionRegistry;
import ch.datatrans.payment.bottomsheet.TransactionSheetActivity;
import ch.datatrans.payment.paymentmethods.GooglePayConfig;
import ch.datatrans.payment.paymentmethods.SamsungPayConfig;
import ch.twint.payment.sdk.Twint;
import ch.twint.payment.sdk.TwintPayResult;
import payment.web.PaymentWebFragment;

/** Paying an order with a wallet method chosen in the payment sheet. */
@RunWith(RobolectricTestRunner.class)
public class WalletPaymentTest {

    private static BackendStandIn backend;
    private static PaymentServerStandIn paymentServer;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BuyTestSupport.startBackend();
        paymentServer = PaymentServerStandIn.start(backend);
        // Every test sees these six methods in the sheet.
        PaymentServerStandIn.offerWallets("TWINT", "PAY_PAL", "SWISH", "MOBILE_PAY", "GOOGLE_PAY", "SAMSUNG_PAY");
    }

    @AfterClass
    public static void stopBackend() {
        // Called with no wallets after the class, undoing the list set in startBackend.
        PaymentServerStandIn.offerWallets();
        paymentServer.stop();
        backend.stop();
    }

    @After
    public void noTwintApp() {
        // The Twint result is static, so each test starts with it cleared unless it sets one
        // itself.
        Twint.setResult(null);
    }

    /** Each method opens its screen: without the TWINT app (or Samsung Pay, or Play services for Google Pay), or when the payment server declines, the payer is told so and the order stays unpaid. */
    @Test
    public void missingAppOrDeclined() throws Exception {
        // Each pair is a method and the text expected in a dialog; for example, SWISH must end
        // with a dialog containing "declined".
        String[][] cases = {{"TWINT", "not installed"}, {"PAY_PAL", "authentication failed"}, {"SWISH", "declined"}, {"MOBILE_PAY", "declined"}, {"GOOGLE_PAY", "Google Pay failed"}, {"SAMSUNG_PAY", "not installed"}};
        for (String[] c : cases) {
            // Only TWINT runs with the server accepting, so its failure can come only from the
            // missing app; the other methods run with the server declining.
            PaymentServerStandIn.setPay(c[0].equals("TWINT"));
            // Each case buys a new order, and shown() reads only the latest dialog, so a dialog
            // left from an earlier case is replaced.
            OrderOverviewActivity overview = buy();
            openSheetWith(overview, c[0]);
            // The message is built once, before the wait, so on failure it shows the text from
            // before waiting, not the final text.
            assertTrue(c[0] + " ends with: " + c[1] + ", shown: " + shown(), waitFor(() -> shown().contains(c[1])));
            // The order screen stays open, meaning the order was not paid.
            assertFalse(overview.isFinishing());
        }
    }

    /** With the TWINT app paying, the order is paid and its ticket issued. */
    @Test
    public void twintPays() throws Exception {
        PaymentServerStandIn.setPay(true);
        Twint.setResult(TwintPayResult.TW_B_SUCCESS);
        OrderOverviewActivity overview = buy();
        openSheetWith(overview, "TWINT");
        assertTrue("paid and left", waitFor(overview::isFinishing));
        ticketIssued(overview);
    }

    /** A method paid on the payment server's web page: the page's success ends the payment. */
    @Test
    public void webPagePays() throws Exception {
        PaymentServerStandIn.setPay(true);
        OrderOverviewActivity overview = buy();
        TransactionSheetActivity sheet = openSheetWith(overview, "PAY_PAL");
        assertTrue("web page shown", waitFor(() -> sheet.getSupportFragmentManager().findFragmentByTag("WEB_FRAGMENT") != null));
        PaymentWebFragment page = (PaymentWebFragment) sheet.getSupportFragmentManager().findFragmentByTag("WEB_FRAGMENT");
        // ViewModelProvider scoped to the sheet returns the WalletViewModel the sheet itself uses,
        // so this is the page address it loaded.
        String url = new ViewModelProvider(sheet).get(WalletViewModel.class).getIFrameURL().getValue();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the page's Location header can be read and passed on as
        // the next navigation.
        connection.setInstanceFollowRedirects(false);
        String next = connection.getHeaderField("Location");
        assertTrue(next, shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, next));
        assertTrue("paid and left", waitFor(overview::isFinishing));
        ticketIssued(overview);
    }

    private static OrderOverviewActivity buy() throws Exception {
        OrderOverviewActivity overview = openOrder("Riehen", ViewIds.select_ticket_short_trip_button, "Price: CHF 2.60");
        TicketsApplication.instance().getConfigListener().setRegistrationAccept(true);
        overview.findViewById(ViewIds.btnBuy).findViewById(ViewIds.buyContainer).performClick();
        return overview;
    }

    /** Opens the payment sheet the order started and chooses the method in its list, as the payer does. */
    private static TransactionSheetActivity openSheetWith(OrderOverviewActivity overview, String method) throws Exception {
        // The one-element array carries the found intent out of the lambda.
        Intent[] sheet = new Intent[1];
        assertTrue("sheet started", waitFor(() -> {
            ShadowActivity.IntentForResult next = started(overview, TransactionSheetActivity.class);
            // started yields null until the order has started the sheet, so the wait keeps polling
            // until then.
            sheet[0] = next != null ? next.intent : null;
            return next != null;
        }));
        // The Google Pay and Samsung Pay configs go on the shared transaction options before the
        // sheet is built from the intent.
        TransactionRegistry.transactionModel.getOptions().setGooglePayConfig(new GooglePayConfig("Merchant"));
        TransactionRegistry.transactionModel.getOptions().setSamsungPayConfig(new SamsungPayConfig("service"));
        TransactionSheetActivity opened = Robolectric.buildActivity(TransactionSheetActivity.class, sheet[0]).setup().get();
        View screen = opened.getWindow().getDecorView();
        // Methods are matched by their shown text, so each method string must appear in the
        // sheet's labels.
        assertTrue("method listed: " + texts(screen), waitFor(() -> texts(screen).contains(method)));
        tap(screen, method);
        return opened;
    }

    /** The home screen the paid order opens lists its ticket. */
    private static void ticketIssued(OrderOverviewActivity overview) throws Exception {
        MainActivity home = BuyTestSupport.open(MainActivity.class, started(overview, MainActivity.class).intent);
        assertTrue(waitFor(() -> texts(home.getWindow().getDecorView()).contains("Short trip")));
        // Exactly one purchase must be stored after the payment.
        assertEquals(1, TicketsApplication.instance().getTicketApi().getPurchases().size());
    }

    /**
     * Returns an empty string while no dialog with a window exists, so the contains checks fail
     * and the wait keeps polling.
     */
    private static String shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.getWindow() != null ? texts(dialog.getWindow().getDecorView()) : "";
    }
}
