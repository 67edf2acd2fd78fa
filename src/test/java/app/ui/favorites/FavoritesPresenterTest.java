/*
 * Adds a favourite from the home screen's favourites area and orders its ticket. The test chooses
 * a destination on the stations screen and names the new tile in a dialog. Tapping the tile then
 * opens an order overview whose route choices change the price. The stations result is handed back
 * to the home screen by hand. The favourites area and the station list are measured and laid out
 * by the test before their children can be found or tapped.
 */
package app.ui.favorites;

import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import com.albedor.android.wemlin.tickets.ui.buy.OrderOverviewActivity;
import com.albedor.android.wemlin.tickets.ui.buy.station.StationsActivity;
import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.ViewIds;
import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class FavoritesPresenterTest {

    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BuyTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * An empty favourite slot takes a destination and a name; the new tile then orders the ticket of the route there,
     * another of the routes the backend offers when chosen.
     */
    @Test
    public void addedFavouriteOrdersItsTicket() throws Exception {
        MainActivity home = startFromLauncher();
        // The departure is chosen first; the favourite's route runs from it.
        pickDeparture(home, "Muttenz");
        // Tapping the empty slot starts the stations screen for picking a destination.
        tap(favourites(home), "Add a favourite");

        IntentForResult pick = started(home, StationsActivity.class);
        StationsActivity stations = open(StationsActivity.class, pick.intent);
        ((TextInputLayout) stations.findViewById(ViewIds.etSearch)).getEditText().setText("Liestal");
        RecyclerView list = stations.findViewById(ViewIds.recyclerView);
        // RecyclerView creates its rows only during layout, so each poll measures and lays it out
        // before counting the rows.
        assertTrue(waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() > 0;
        }));
        list.getChildAt(0).performClick();
        // The stations screen's result is passed to the home screen by hand, because Robolectric
        // does not deliver it between activities built separately.
        shadowOf(home).receiveResult(pick.intent, shadowOf(stations).getResultCode(), shadowOf(stations).getResultIntent());
        idle(100);

        // The picked destination leads to a naming dialog, which is the newest dialog shown.
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) name.findViewById(ViewIds.editText)).getEditText().setText("Liestal");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The new tile is found by the name just typed.
        tap(favourites(home), "Liestal");

        OrderOverviewActivity overview = open(OrderOverviewActivity.class, started(home, OrderOverviewActivity.class).intent);
        // The route Muttenz to Liestal is priced at CHF 4.70 once the backend answers.
        assertTrue(waitFor(() -> texts(overview.getWindow().getDecorView()).contains("Price: CHF 4.70")));
        assertTrue(texts(overview.getWindow().getDecorView()).contains("Muttenz – Liestal"));
        // Choosing the other offered route changes the price to CHF 9.40.
        tap(overview.findViewById(ViewIds.orderOverviewViaButtonsHolder), "Tageskarte 2 Zone(n)");
        assertTrue(waitFor(() -> texts(overview.getWindow().getDecorView()).contains("Price: CHF 9.40")));
    }

    private static View favourites(MainActivity home) {
        View view = home.findViewById(ViewIds.favouritesContainer);
        // Measured and laid out at a fixed size, so the tiles exist and tap can find them by their
        // text.
        view.measure(0, 0);
        view.layout(0, 0, 1000, 2000);
        return view;
    }
}
