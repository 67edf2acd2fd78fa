/*
 * Buys a short-trip ticket with a card enrolled in 3-D Secure and plays the issuer's page outside
 * the WebView. The test requests the page's address itself and passes the redirect Location it
 * gets to the page's WebViewClient, as a navigation would. Whether that redirect pays or declines
 * follows the PaymentServerStandIn.setPay value set before payWithIssuerPage. Enrolment is
 * switched on once for the class, and authorizations are counted in the payment server's request
 * log.
 */
package payment.auth;

import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.openOrder;
import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import com.albedor.android.wemlin.tickets.ui.buy.OrderOverviewActivity;
import com.albedor.android.wemlin.tickets.ui.home.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import backend.BackendStandIn;
import backend.PaymentServerStandIn;
import ch.datatrans.payment.api.TransactionRegistry;
import ch.datatrans.payment.bottomsheet.PaymentSheetTestSupport;
import ch.datatrans.payment.bottomsheet.TransactionSheetActivity;
import payment.web.PaymentWebFragment;

/** A card enrolled in 3-D Secure: the payer confirms on the issuer's page before the authorization. */
@RunWith(RobolectricTestRunner.class)
public class ThreeDSecureTest {

    private static BackendStandIn backend;
    private static PaymentServerStandIn paymentServer;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BuyTestSupport.startBackend();
        paymentServer = PaymentServerStandIn.start(backend);
        // Every card payment in this class goes through the issuer's page.
        PaymentServerStandIn.enrol3dSecure(true);
    }

    @AfterClass
    public static void stopBackend() {
        paymentServer.stop();
        backend.stop();
    }

    /** The issuer's page confirming: the payment is authorized and the ticket issued. */
    @Test
    public void issuerPagePays() throws Exception {
        PaymentServerStandIn.setPay(true);
        OrderOverviewActivity overview = payWithIssuerPage();
        assertTrue("paid and left", waitFor(overview::isFinishing));
        // The paid order starts MainActivity; the test builds it from the recorded intent to check
        // that the ticket is listed.
        MainActivity home = BuyTestSupport.open(MainActivity.class, BuyTestSupport.started(overview, MainActivity.class).intent);
        assertTrue(waitFor(() -> BuyTestSupport.texts(home.getWindow().getDecorView()).contains("Short trip")));
    }

    /** The issuer's page declining fails the payment before any authorization is asked for. */
    @Test
    public void issuerPageDeclines() throws Exception {
        PaymentServerStandIn.setPay(false);
        // Counts the authorizations made so far, because the request log is shared by every test
        // in the class.
        int authorizations = Collections.frequency(paymentServer.requests(), "POST /XML_authorize.jsp");
        OrderOverviewActivity overview = payWithIssuerPage();
        assertTrue(waitFor(() -> BuyTestSupport.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Payment failed")));
        // An unchanged count shows the decline stopped the flow before any authorization.
        assertEquals(authorizations, Collections.frequency(paymentServer.requests(), "POST /XML_authorize.jsp"));
        assertFalse(overview.isFinishing());
    }

    /** Buys a ticket with a card; the sheet shows the issuer's page, whose next page (pay or decline) the payer reaches. */
    private static OrderOverviewActivity payWithIssuerPage() throws Exception {
        OrderOverviewActivity overview = openOrder("Riehen", ViewIds.select_ticket_short_trip_button, "Price: CHF 2.60");
        TicketsApplication.instance().getConfigListener().setRegistrationAccept(true);
        overview.findViewById(ViewIds.btnBuy).findViewById(ViewIds.buyContainer).performClick();
        TransactionSheetActivity sheet = PaymentSheetTestSupport.openSheet(overview);
        PaymentSheetTestSupport.submitCard(sheet, PaymentSheetTestSupport.VISA, "12/31", "123");
        // The sheet adds the web fragment asynchronously after the card is submitted, so it is
        // polled for by its tag.
        assertTrue("issuer page shown", waitFor(() -> sheet.getSupportFragmentManager().findFragmentByTag("WEB_FRAGMENT") != null));
        PaymentWebFragment page = (PaymentWebFragment) sheet.getSupportFragmentManager().findFragmentByTag("WEB_FRAGMENT");
        // The page address carries the transaction's auth response held in TransactionRegistry, so
        // it refers to the payment just submitted.
        String url = "http://127.0.0.1:8090/upp/acs?uppTransactionId=" + TransactionRegistry.transactionModel.getAuthResponse();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the Location header can be read; that header is the page
        // the payer is sent to next, and reading it sends the request.
        connection.setInstanceFollowRedirects(false);
        String next = connection.getHeaderField("Location");
        // The address is handed to the page's WebViewClient as the WebView would hand it on
        // navigation; true means the client handled the URL itself, and the assertion message is
        // the address.
        assertTrue(next, shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, next));
        return overview;
    }
}
