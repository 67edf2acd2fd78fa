/*
 * Shows the user's multi-ride cards as a horizontally paged set of card fragments and keeps them
 * current. The lifecycle drives the flow: onCreate takes the shared card controller, onCreateView
 * binds the pager and controller to the view, and onResume requests a location and starts a
 * refresh that reposts itself at each minute boundary until onPause removes it. updateUi receives
 * ticket lists, filters them on a background executor, and then either creates the pager adapter
 * or updates the existing one with the result. One static selected card id is shared by every
 * instance: page changes write it, and a newly created adapter scrolls to it.
 */
package app.multicard;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.error.CheckedException;
import app.location.LocationCallback;
import app.main.AppLinkManager;
import app.main.StartStationHelper;
import app.main.TicketPollingFragment;
import app.main.ToolbarHost;
import app.purchase.model.StampTicket;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.callback2.ActivityFutureCallback;
import tasks.TaskExecutor;

import com.albedor.android.wemlin.tickets.ui.tickets.ResizableViewPager;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class MultiCardsFragment extends TicketPollingFragment implements LocationCallback, ToolbarHost {

    /**
     * Taken from the application's user cache in onCreate, so it is null before onCreate, and
     * every later lifecycle method depends on that order.
     */
    public StartStationHelper cardController;

    public ResizableViewPager cardsPager;

    public MultiCardPagerAdapter pagerAdapter;

    /**
     * Static, so one value is shared by every instance and survives fragment recreation; the
     * factories and page changes set it, and scrollToSelectedCard reads it.
     */
    public static String selectedCardId;
    public AppLinkManager configLoader;
    /**
     * Stays null unless the arguments carry the key read in onCreate; it is passed to the
     * controller when the view is bound.
     */
    public String stationFilter = null;
    public View anchorView;

    public static MultiCardsFragment create() {
        return createWithStationFilter(null);
    }

    public static MultiCardsFragment createWithStationFilter(String filter) {
        MultiCardsFragment multiCardsFragment = new MultiCardsFragment();
        // Clears the shared selection first, so an adapter built for this fragment does not jump
        // to a card chosen earlier.
        setSelectedCardId(null);
        return (MultiCardsFragment) newInstance(filter, null, multiCardsFragment);
    }

    public static MultiCardsFragment createWithSelectedStation(String stampKey) {
        MultiCardsFragment multiCardsFragment = MultiCardsFragment.create();
        // create() has just cleared the shared selection, so the key must be stored after that
        // call; the second newInstance call passes no filter.
        setSelectedCardId(stampKey);
        return (MultiCardsFragment) newInstance(null, null, multiCardsFragment);
    }

    public static void setSelectedCardId(String id) {
        selectedCardId = id;
    }

    public static void updateSelectedCardId(String id) {
        // Has the same effect as setSelectedCardId; page changes use this one.
        selectedCardId = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_multicards, null);
        anchorView = view.findViewById(ViewIds.multiCardAnchor);
        cardsPager = (ResizableViewPager) view.findViewById(ViewIds.multiCardActivity_cardsholder);
        scheduleAppButton = (ImageButton) view.findViewById(ViewIds.linkToScheduleAppMenu);

        // The localized margin is negated, so a positive value makes neighbouring pages overlap.
        // For example, 12.5 becomes -12.5, and the int cast truncates it to -12.
        float ticketViewPagerPageMargin = -1 * TicketsApplication.instance().getLocalization().getTicketViewPagerPageMargin();
        cardsPager.setPageMargin((int) ticketViewPagerPageMargin);
        cardsPager.setOffscreenPageLimit(8);
        cardsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Looks the page up by getCurrentItem() rather than by position, refreshes its
                // rides at once instead of waiting for the minute timer, and records its stamp key
                // so a rebuilt adapter can scroll back to it; a page without card data leaves the
                // stored id unchanged.
                MultiCardFragment frag = (MultiCardFragment) pagerAdapter.instantiateItem(cardsPager, cardsPager.getCurrentItem());
                frag.refreshRides();
                StampTicket multiCardData = frag.getMultiCardData();
                if (multiCardData != null) {
                    updateSelectedCardId(multiCardData.getStampKey());
                }
            }

            @Override
            public void onPageScrolled(int position, float paramFloat, int paramInt1) {
                // ignore
            }

            @Override
            public void onPageScrollStateChanged(int paramInt1) {
                // ignore
            }
        });

        // Needs cardController from onCreate; configLoader is created only after this call, so
        // loadOnlineConfig does nothing until the view exists.
        cardController.bindToFragment(this, view, true, stationFilter);
        configLoader = new AppLinkManager(this);

        return view;
    }

    public ImageButton scheduleAppButton;

    /**
     * Bound to the looper of the thread that constructs the fragment, and refreshTask runs on it.
     */
    public final Handler handler = new Handler();
    /**
     * The last ticket list passed to updateUi, compared with the next one to skip equal reloads;
     * it is null after a failed load.
     */
    public List cards;

    /**
     * Reschedules itself only while an activity is attached and the adapter exists. Clearing the
     * adapter in onDestroyView, or the removal in onPause, ends the chain; onResume starts it again.
     */
    public Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            if (getActivity() != null && pagerAdapter != null) {
                // first update the selected card
                if (pagerAdapter.getCount() > 0) {
                    // With no pages there is nothing to look up. Only the visible card is
                    // refreshed; the other cards refresh when they are selected.
                    MultiCardFragment frag = (MultiCardFragment) pagerAdapter.instantiateItem(cardsPager, cardsPager.getCurrentItem());
                    frag.refreshRides();
                }
                // Aligns to the next whole minute instead of a fixed 60-second period, so the
                // shown times change at minute boundaries.
                handler.postDelayed(refreshTask, millisUntilNextMinute()); // run every minute
            }
        }
    };

    @Override
    public void onLocationFound(Location location, boolean fromGPS) {
        // Answers the requestLocation call in onResume; only a found location is forwarded, and
        // the other location callbacks do nothing.
        cardController.onLocationChanged(this, location, null);
    }

    @Override
    public void onTimeout() {
        // not needed
    }

    @Override
    public void onLastKnownLocation() {
        // not needed
    }

    @Override
    public void onStopped() {
        // not needed
    }

    @Override
    public void onStarted() {
        // not needed
    }

    @Override
    public void onDisabled() {
        // not needed
    }

    /**
     * @return the milliseconds until the next minute starts;
     */
    public final long millisUntilNextMinute() {
        long delayedTime = 60 * 1000;
        long now = new Date().getTime();
        // Returns the time to the next multiple of 60000 ms since the epoch. At now = 125000 the
        // remainder is 5000, so the result is 125000 - 5000 + 60000 - 125000 = 55000. Exactly on a
        // minute the remainder is 0 and the result is 0, so the task is posted without delay.
        long remainder = now % delayedTime;
        long millis = 0;
        if (remainder != 0) {
            millis = now - remainder + delayedTime - now;
        }
        return millis;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the adapter stops refreshTask on its next run and makes the next successful load
        // build a new adapter for the new view.
        pagerAdapter = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which binds this controller to the view.
        cardController = TicketsApplication.instance().getUserCache();
        cardController.onCreate(getActivity(), this);

        if (getArguments() != null) {
            stationFilter = getArguments().getString("fitler_stations_with_id_prefix");
        }
    }

    @Override
    public ImageButton getBackButton() {
        // Hands the schedule-app button to the toolbar as its back button; it is null until
        // onCreateView has run.
        return scheduleAppButton;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void launchIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public String getStringResource(int resId) {
        return getString(resId);
    }

    public View getAnchorView() {
        return anchorView;
    }

    public final void scrollToSelectedCard() {
        // Does nothing for a null or empty id. Otherwise every page is instantiated and checked,
        // and if several pages share the key, the last match wins. Requires a non-null
        // pagerAdapter.
        if (!TextUtils.isEmpty(selectedCardId)) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                MultiCardFragment mcf = (MultiCardFragment) pagerAdapter.instantiateItem(cardsPager, i);
                if (mcf.getMultiCardData() != null && selectedCardId.equals(mcf.getMultiCardData().getStampKey())) {
                    cardsPager.setCurrentItem(i);
                }
            }
        }
    }

    public final void loadOnlineConfig() {
        if (configLoader != null) {
            try {
                // A CheckedException is only logged and does not reach the caller.
                configLoader.updateLaunchButton(TicketsApplication.instance().getOnlineConfigService());
            } catch (CheckedException e) {
                Log.e("MultiCardsFragment", "Failed to initialize online config service.");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cardController.onPause(getActivity());
        // Removing the pending run stops the minute refresh while the fragment is paused.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        cardController.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The location arrives later through onLocationFound.
        cardController.requestLocation(this, null);
        // Restarts the refresh chain that onPause removed; it ends by itself while no adapter exists.
        handler.postDelayed(refreshTask, millisUntilNextMinute());

        TicketsApplication.instance().getTicketsRetrofit().logEvent("Activate multi-card");
    }

    @Override
    public boolean shouldReadStorage() {
        return false;
    }

    @Override
    public void setNoTicketsMessage(int messageId) {
        // The passed id is ignored; this screen always shows its own fixed message.
        super.setNoTicketsMessage(StringRes.no_mfks_available);
    }

    @Override
    public void showNoTicketsView(boolean show) {
        super.showNoTicketsView(show);
        // The anchor and pager are hidden exactly when the empty view is shown; both must have
        // been set by onCreateView.
        anchorView.setVisibility(show ? View.GONE : View.VISIBLE);
        cardsPager.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 345 with non-null data is handled: the controller takes the result
        // first, then the online config and the ticket data are reloaded.
        if (requestCode == 345 && data != null) {
            cardController.onActivityResultFragment(this, data, null);
            loadOnlineConfig();
            TicketsApplication.instance().getTicketsRetrofit().refresh();
        }
    }

    @Override
    public void updateUi(final List tickets) {
        super.updateUi(tickets);
        final long startTime = System.currentTimeMillis();
        Activity activity = getActivity();
        // Skips the update when the activity is gone or finishing, and when the list equals the
        // stored one while the pager already has an adapter.
        if (activity == null || activity.isFinishing()) {
            return;
        } else if (cards != null && cards.equals(tickets) && cardsPager.getAdapter() != null) {
            // skip reloading if the cards have not changed
            return;
        }
        // Stored before the background load finishes, so a later equal list is skipped; a failed
        // load clears it, so the same list is loaded again.
        cards = tickets;

        // The config reload runs for every accepted list, before the cards are filtered.
        loadOnlineConfig();

        TaskExecutor.getInstance().submit(new Callable<List<StampTicket>>() {
            @Override
            public List<StampTicket> call() throws Exception {
                // Runs off the calling thread; the result goes to showCards and any exception goes
                // to handleError.
                return TicketsApplication.instance().getSwissPassService().getValidTickets(tickets);
            }
        }).addCallback(new ActivityFutureCallback<List<StampTicket>>(getActivity()) {

            @Override
            public void handleResult(List<StampTicket> result) {
                showCards(result);
            }

            @Override
            public void handleError(Throwable t) {
                cards = null;
                // The no-tickets view replaces any cards shown earlier, and the existing adapter
                // is left as it is.
                showNoTicketsView(true);
                final long endTime = System.currentTimeMillis();
                final long duration = endTime - startTime;
                final StringBuilder sb = new StringBuilder();
                sb.append("Update UI took ");
                sb.append(duration);
            }

            // The parameter cards is the filtered result, not the field of the same name. A null
            // or empty result only shows the no-tickets view and leaves the adapter and the timer
            // alone.
            public void showCards(List<StampTicket> cards) {
                if (cards != null && !cards.isEmpty()) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("Update UI with ");
                    sb.append(cards.size());
                    sb.append(" multi ride cards");
                    showRetrievingDialog(false);
                    showNoTicketsView(false);
                    // An existing adapter is kept and gets the new result; the refresh timer is
                    // restarted below either way.
                    if (pagerAdapter == null || cardsPager.getAdapter() == null) {
                        // The adapter is rebuilt when none exists or the pager has none, as after
                        // onDestroyView nulled it.
                        FragmentManager childFragmentManager;
                        try {
                            // If this throws, the update is dropped before the adapter is set,
                            // before the timer restarts and before showProgress(false) runs.
                            childFragmentManager = getChildFragmentManager();
                        } catch (RuntimeException e) {
                            Log.e("MultiCardsFragment", "Error getting childFragmentManager", e);
                            return;
                        }
                        pagerAdapter = new MultiCardPagerAdapter(childFragmentManager, cards, new CardsListener() {

                            @Override
                            public void onCardsUpdated(List cards) {
                                // Only updates that keep the page count are applied; a list of a
                                // different size is ignored here.
                                if (pagerAdapter != null && pagerAdapter.getCount() == cards.size()) {
                                    pagerAdapter.updateCards(cards);
                                }
                            }

                            @Override
                            public void onPagingEnabled() {
                                // Lets a card fragment switch pager swiping on and off.
                                cardsPager.setPagingEnabled(true);
                            }

                            @Override
                            public void onPagingDisabled() {
                                cardsPager.setPagingEnabled(false);
                            }
                        });
                        cardsPager.setAdapter(pagerAdapter);
                        // Only a new adapter scrolls to the stored selection; updating an existing
                        // adapter keeps the current page.
                        scrollToSelectedCard();
                    } else {
                        pagerAdapter.updateCards(cards);
                        pagerAdapter.notifyDataSetChanged();
                    }
                    // Removing first keeps only one refresh chain pending.
                    handler.removeCallbacks(refreshTask);
                    handler.postDelayed(refreshTask, millisUntilNextMinute());
                    showProgress(false);
                } else {
                    showNoTicketsView(true);
                }
                final long endTime = System.currentTimeMillis();
                final long duration = endTime - startTime;
                final StringBuilder sb = new StringBuilder();
                sb.append("Update UI took ");
                sb.append(duration);
            }
        });
    }
}
