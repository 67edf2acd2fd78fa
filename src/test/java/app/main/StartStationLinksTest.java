/*
 * Robolectric tests of what the buy tab shows once a start station is chosen: the station's
 * service alerts, and a link to a timetable app named in the online configuration. All tests share
 * one backend started before the class and stopped after it. chooseStartStation stands in for the
 * user picking a station: it clicks the start-station button and answers the station-list intent
 * with a result naming the station with the given id.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.messages.AlertContent;
import app.messages.ServiceAlertsService;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.station.Station3;
import backend.BackendStandIn;
import ui.bottomsheet.BottomSheetListDialog;

/** What the buy tab offers for the chosen start station: its service alerts and the schedule-app link. */
@RunWith(RobolectricTestRunner.class)
public class StartStationLinksTest {

    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BuyTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The chosen station's alert shows on the tab; a tap lists every alert. */
    @Test
    public void alertsOfChosenStationShown() throws Exception {
        MainActivity home = BuyTestSupport.startFromLauncher();
        // Returns the buy tab view once the result has been delivered.
        View tab = chooseStartStation(home, "8500010");
        View area = tab.findViewById(ViewIds.alertsLayout);
        // The alerts arrive asynchronously, so the test waits for the area to become visible
        // instead of checking it at once.
        assertTrue("alerts shown", BuyTestSupport.waitFor(() -> area.getVisibility() == View.VISIBLE));
        assertEquals("Alert", ((TextView) tab.findViewById(ViewIds.alertsHeaderTextView)).getText().toString());
        // The shown text is the alert title and its description, joined by a line break.
        assertEquals("Construction work in Liestal\nReplacement buses between Pratteln and Liestal.",
                ((TextView) tab.findViewById(ViewIds.alertsTextView)).getText().toString());

        area.performClick(); // the list of all alerts
        ListView list = ((AlertDialog) BuyTestSupport.awaitDialog()).getListView();
        // The list dialog has exactly one item, the same alert that the tab shows.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Construction work in Liestal\nReplacement buses between Pratteln and Liestal.",
                list.getAdapter().getItem(0).toString());
    }

    /** A repeated lookup sends the ETag back; the unchanged alerts are kept from the first answer. */
    @Test
    public void unchangedAlertsKeptOnRepeatedLookup() throws Exception {
        BuyTestSupport.startFromLauncher();
        // getTicketRepository is used through its ServiceAlertsService type, so the alerts are
        // read without going through the UI.
        ServiceAlertsService alerts = TicketsApplication.instance().getTicketRepository();
        List<AlertContent> first = alerts.getAlerts("8500010");
        assertEquals(1, first.size());
        // assertSame rather than assertEquals, so a freshly built list with equal content fails;
        // only the very list from the first answer passes.
        assertSame(first, alerts.getAlerts("8500010"));
    }

    /** Next departures opens the network's own timetable app named in the online configuration. */
    @Test
    public void scheduleAppLinkOpensConfiguredApp() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "ch.blt.mobile.android";
        // The package is registered as installed in the shadow package manager, so the app finds
        // the configured timetable app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        MainActivity home = BuyTestSupport.startFromLauncher();
        View tab = chooseStartStation(home, "8500010");
        View button = tab.findViewById(ViewIds.linkToScheduleAppMenu);
        // The link appears only once the station and the configuration are known, hence the wait.
        assertTrue("link shown", BuyTestSupport.waitFor(() -> button.getVisibility() == View.VISIBLE));
        button.performClick();
        BuyTestSupport.idle(200);
        // The sheet is looked up by its fragment tag after idle(200) has given the click time to
        // show it.
        BottomSheetListDialog sheet = (BottomSheetListDialog) home.getSupportFragmentManager().findFragmentByTag("ListBottomSheet");
        assertNotNull("sheet shown", sheet);
        RecyclerView rows = sheet.getView().findViewById(ViewIds.recyclerView);
        rows.measure(0, 0);
        // A RecyclerView creates its child rows only when measured and laid out; without these
        // calls getChildAt(0) would be null.
        rows.layout(0, 0, 1000, 1000);
        rows.getChildAt(0).performClick(); // Next departures

        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("app opened", started);
        // The intent has to be addressed to the configured package with ACTION_VIEW.
        assertEquals("ch.blt.mobile.android", started.getPackage());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
    }

    /** Picks the station in the station list the start-station button opens, as the list hands it back. */
    private View chooseStartStation(MainActivity home, String id) throws Exception {
        Fragment buy = home.getSupportFragmentManager().findFragmentById(ViewIds.buyContainer);
        View tab = buy.getView();
        // Drains every start intent queued so far, so the intent read after the click below is the
        // station list's.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // onboarding and the like are other tests' matter
        }
        tab.findViewById(ViewIds.startStationSelectButton).performClick();
        // The click is expected to start the station list for a result.
        Intent list = shadowOf(home).getNextStartedActivity();
        assertNotNull("station list opened", list);
        Station3 station = null;
        // Every station is scanned and the last one with a matching id is kept; with no match
        // station stays null and the result carries no station.
        for (Object s : TicketsApplication.instance().getStationList().getStations()) {
            if (id.equals(((Station3) s).getId())) {
                station = (Station3) s;
            }
        }
        // receiveResult delivers the result as if the station list had returned it, with the
        // station under "result_station".
        shadowOf(home).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("result_station", station));
        // Gives the tab time to take over the chosen station before it is returned.
        BuyTestSupport.idle(200);
        return tab;
    }
}
