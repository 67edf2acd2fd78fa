package tickets.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static tickets.ui.TicketTestSupport.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.albedor.android.wemlin.tickets.ui.tickets.view.QrCodeImageView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.nio.file.Paths;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.purchase.model.PurchasedShortTripTicket2;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TypedPayload;
import app.ticket.view.FlipCardView;
import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class TicketsFragmentTest {

    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start(8089, Paths.get("stubs/backend"));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A paid order is retrieved by the tickets tab; its card flips to the QR code of the "qr" payload. */
    @Test
    public void boughtTicketIsShownAndFlipsToItsQrCode() throws Exception {
        MainActivity home = startHome();
        String ref = field(post("orderTickets", "ticketType", "SHORT_TRIP", "numOfRegularTickets", "1",
                "startStation", "8500010"), "orderRefNumber");
        backend.confirmPayment(ref);

        ((BottomNavigationView) home.findViewById(ViewIds.bottom_navigation)).setSelectedItemId(ViewIds.tabTickets);
        assertTrue("ticket shown", waitFor(() -> {
            ViewPager pager = home.findViewById(ViewIds.ticketsHolder);
            return pager != null && pager.getAdapter() != null && pager.getChildCount() == 1;
        }));
        ViewPager pager = home.findViewById(ViewIds.ticketsHolder);
        assertEquals(1, pager.getAdapter().getCount());
        FlipCardView card = (FlipCardView) pager.getChildAt(0);
        card.getFrontView().performClick();
        waitFor(card::isShowingRear);
        assertTrue("card flipped", card.isShowingRear());

        QrCodeImageView qr = card.getRearView().findViewById(ViewIds.qrCodeHolder);
        Bitmap image = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        assertTrue(image.getWidth() > 0);
        assertTrue("black modules drawn", hasPixel(image, Color.BLACK) && hasPixel(image, Color.WHITE));
    }

    /** An "inmodo" payload is shown as one text line per comma-separated part. */
    @Test
    public void inmodoPayloadShowsTextLines() {
        PurchasedShortTripTicket2 ticket = new PurchasedShortTripTicket2(TicketClass2.SECOND, PriceType.FULL, false,
                new Date(), new Date(System.currentTimeMillis() + 3600_000L), new TypedPayload(new String[] {"AB12", "CD34"}),
                2.3f, "Kurzstrecke", null);
        ViewGroup rear = (ViewGroup) TicketsApplication.instance().getTicketsNavigation()
                .generateCodeView(LayoutInflater.from(TicketsApplication.instance()), ticket);
        assertEquals(2, rear.getChildCount());
        assertEquals("AB12", ((TextView) rear.getChildAt(0)).getText().toString());
        assertEquals("CD34", ((TextView) rear.getChildAt(1)).getText().toString());
    }

    private static boolean hasPixel(Bitmap image, int color) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }
}
