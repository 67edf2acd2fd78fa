/*
 * Checks the payment notice at the top of the buy tab against the cards held in payment storage.
 * The app is started again after each storage change, so the notice is worked out anew each time.
 * The notice helper reads the holder's text only while the holder is visible, so null stands for a
 * hidden notice.
 */
package app.order.overview;

import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import java.util.Calendar;

import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.albedor.android.wemlin.tickets.ui.settings.payment.PaymentSettingsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.storage3.PaymentMethodStorage2;
import app.tiles.FavoriteStationTile;
import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SelectTicketFragmentTest {

    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BuyTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The buy tab asks for a payment method while none is stored, and names stored cards past their month. */
    @Test
    public void paymentNoticeFollowsStoredCards() throws Exception {
        // On a fresh start no card is stored, so the notice asks for one; tapping it must open the
        // payment settings.
        MainActivity home = startFromLauncher();
        assertEquals("No payment method registered yet. Register a payment method.", notice(home));
        home.findViewById(ViewIds.notificationHolder).performClick();
        assertNotNull(started(home, PaymentSettingsActivity.class));

        PaymentMethodStorage2 cards = TicketsApplication.instance().getTicketRequestService();
        // Calendar months run 0 to 11 while the stored expiry month runs 1 to 12, hence the +1
        // below: in March MONTH is 2 and the card is saved as month 3, the current month.
        Calendar now = Calendar.getInstance();
        // a card stays valid through its expiry month
        cards.saveAlias(new FavoriteStationTile("VISA", "alias-valid", "4242xxxxxxxx4242",
                now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, "A. Holder"));
        // A fresh launch with only the valid card shows no notice at all.
        assertNull("a valid card stored", notice(startFromLauncher()));

        // An expiry of January 2020 lies in the past, so this card is named in the notice even
        // though the valid card is still stored.
        cards.saveAlias(new FavoriteStationTile("MASTER_CARD", "alias-old", "5555xxxxxxxx4444", 2020, 1, "A. Holder"));
        MainActivity later = startFromLauncher();
        // The notice can appear after the start returns, so it is polled for before its text is
        // compared.
        assertTrue(waitFor(() -> notice(later) != null));
        assertEquals("Your payment card 5555xxxxxxxx4444 has expired. Please add a new one.", notice(later));
    }

    /** The notice text, or null while it is hidden. */
    private static String notice(MainActivity home) {
        View holder = home.findViewById(ViewIds.notificationHolder);
        // The text is trimmed because texts puts line breaks after the texts it collects.
        return holder.getVisibility() == View.VISIBLE ? texts(holder).trim() : null;
    }
}
