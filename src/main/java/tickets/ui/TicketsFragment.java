/*
 * Shows the user's tickets in a swipeable pager over an animated bubble background, with a row of
 * indicator dots, a wall clock and a short-lived ticket timer. updateUi receives purchase lists,
 * flattens and filters them into tickets, then rebuilds the dots and the pager adapter and wires
 * the page and tick listeners. Each clock tick and each page change reads the current ticket's
 * validity through updateStatus, which recolors the background and tells stamp-ticket pages about
 * status changes by comparing with lastStatus. onResume starts a worker task that fetches the
 * day's background, cache first and then server, and sets clockOverride, which updateBackground
 * reads.
 */
package tickets.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import api.response.DurationResponse;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import background.BackgroundLoader;
import app.main.TicketPollingFragment;
import app.callback2.ActivityFutureCallback;
import app.util.Checks;
import com.albedor.android.wemlin.tickets.service.rest.model.response.BackgroundDetailsResponse;
import com.albedor.android.wemlin.tickets.ui.base.NavigationItemView;
import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.albedor.android.wemlin.tickets.ui.tickets.LockableScrollView;
import com.albedor.android.wemlin.tickets.ui.tickets.all.PurchaseListActivity;
import com.albedor.android.wemlin.tickets.ui.tickets.anim.bubbles.BubblesBackgroundView;
import app.date.DateFormats;
import app.device.DeviceUtils;
import ticket2.TicketUtils;
import app.purchase.model.BaseTicket;
import app.purchase.model.Purchase2;
import app.purchase.model.PurchasedNightTicket;
import app.purchase.model.PurchasedNineOClockDayPassTicket;
import app.purchase.model.PurchasedTicket3;
import app.purchase.model.StampTicket;
import app.purchase.model.ValidityState;
import app.rating.RatingPrompt;
import app.bellario.SerializationException;
import app.text2.TicketViewSizer;
import app.text2.TicketViewSizer.TextRole;
import app.storage3.BackgroundFileStore;
import tasks.TaskExecutor;
import app.text.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Fragment for holding tickets
 */
public class TicketsFragment extends TicketPollingFragment {

    /**
     * The view pager with the tickets
     */
    private ViewPager ticketsPager;
    /**
     * The view which displays active/inactive tickets as small dots
     */
    private LinearLayout indicatorHolder;
    /**
     * The timer for the current ticket with minutes:seconds
     */
    private Chronometer ticketsTimer;
    /**
     * The clock which display the current time with hours:minutes
     */
    private Chronometer clock;
    /**
     * The ticket view sizer
     */
    private final TicketViewSizer textSizer = TicketsApplication.instance()
            .getLocalization();
    /**
     * The last status for state update
     */
    private ValidityState lastStatus = ValidityState.VALID;
    /**
     * Flag to indicate if all or valid only tickets should be retrieved
     */
    private boolean validOnly = true;
    /**
     * Animated background; updateBackground sets its two colors and BackgroundLoader draws its
     * image. Its animations stop in onPause.
     */
    private BubblesBackgroundView bubbles;

    /**
     * The ticket background details downloaded from the server
     */
    private BackgroundDetailsResponse background;

    /**
     * the root view
     */
    private View rootView;

    /**
     * Created in onCreate and shown by dismissProgress three seconds after each onResume, if the
     * activity is still running.
     */
    private RatingPrompt progressHelper;

    /**
     * The main content
     */
    private LockableScrollView scrollContent;

    /**
     * PurchasedTicket3 items from the last updateUi, filtered by validOnly; null until the first
     * updateUi. Pager position i maps to element i.
     */
    private List tickets;

    private NavigationItemView allTicketsButton;

    /**
     * The last list passed to updateUi; an equal list with an adapter already set makes updateUi
     * return without rebuilding.
     */
    private List purchases;

    /**
     * Width of an indicator dot, re-read on each page selection and used as the step by which the
     * indicator row scrolls.
     */
    private int itemWidth = -1;

    /**
     * Stamp key of the ticket to select once the pager is built; set through newInstanceSelecting.
     */
    private String highlightedId;

    private HorizontalScrollView indicatorScroll;

    /**
     * Target scroll X for the indicator row, recomputed from the current scroll on each page
     * selection.
     */
    private int scrollPosition = 0;

    /**
     * Cleared while the no-tickets view shows; applyBackground draws the background image only
     * while this is true.
     */
    private boolean backgroundEnabled = true;

    /**
     * Duration from the background-of-the-day response, written on the worker thread and passed to
     * isExpiringWithin; -1 until the first load.
     */
    private long timerBase = -1;

    private LinearLayout timerHolder;

    /**
     * True when isExpiringWithin reported true in the last background load; it makes
     * updateBackground use the invalid-clock colors for valid tickets. Reset to false in onResume
     * before the load starts.
     */
    private boolean clockOverride = false;

    /**
     * False for nine-o'clock day passes and night tickets; the timer tick listener keeps the timer
     * hidden while it is false.
     */
    private boolean timerVisible = true;

    /**
     * Builds a fragment with no id and no selected purchase through the base class factory.
     */
    public static TicketsFragment newInstance() {
        return (TicketsFragment) newInstance(null, null,
                new TicketsFragment());
    }

    public static TicketsFragment newInstance(String id, Purchase2 selectedPurchase) {
        return (TicketsFragment) newInstance(id, selectedPurchase, new TicketsFragment());
    }

    public static TicketsFragment newInstanceFrom(
            Purchase2 selectedPurchase) {
        return (TicketsFragment) newInstance(null, selectedPurchase,
                new TicketsFragment());
    }

    public static TicketsFragment newInstanceFor(String id) {
        return (TicketsFragment) newInstance(id, null, new TicketsFragment());
    }

    /**
     * The highlighted stamp key is set on an already built fragment, which is then passed through
     * the base factory once more with a null id and purchase.
     */
    public static TicketsFragment newInstanceSelecting(String id) {

        TicketsFragment fragment = newInstance();

        fragment.setHighlightedId(id);
        return (TicketsFragment) newInstance(null, null, fragment);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(LayoutIds.fragment_tickets, container,
                false);

        indicatorHolder = rootView
                .findViewById(ViewIds.ticketsIndicatorHolder);
        ticketsPager = rootView.findViewById(ViewIds.ticketsHolder);
        timerHolder = rootView.findViewById(ViewIds.ticketsTimerHolder);
        ticketsTimer = rootView.findViewById(ViewIds.ticketsTimer);
        clock = rootView.findViewById(ViewIds.ticketsClock);
        bubbles = rootView.findViewById(ViewIds.ticketsBackground);
        indicatorScroll = rootView.findViewById(ViewIds.ticketsIndicatorHolderScroll);
        TextView notificationText = rootView.findViewById(ViewIds.notificationText);
        scrollContent = rootView.findViewById(ViewIds.ticketsScrollView);

        notificationText.setTypeface(ViewUtils.getTypeface());
        // The sizer scales each text size from the screen width in pixels according to the text
        // role.
        textSizer.setTextSize(notificationText, TextRole.TOP_DESCRIPTION,
                TicketsApplication.instance().getResources()
                        .getDisplayMetrics().widthPixels);

        textSizer.setTextSize(ticketsTimer, TextRole.TOP_DESCRIPTION,
                TicketsApplication.instance().getResources()
                        .getDisplayMetrics().widthPixels);
        ticketsTimer.setTypeface(ViewUtils.getTypeface());

        ViewUtils.styleClock(clock);

        allTicketsButton = rootView.findViewById(ViewIds.ticketsFragmentAllTicketsButton);
        // Opens the full purchase list; updateAllTicketsButton decides whether the button is
        // enabled and visible.
        allTicketsButton.setOnClickListener(this::onAllTicketsClicked);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // A failure while removing ticket fragments is only logged, so super.onDestroyView() still runs.
        try {
            removeTicketFragments();
        } catch (RuntimeException re) {
            Log.e(TicketsFragment.class.getSimpleName(),
                    "Error removing tickets fragments from fragment manager",
                    re);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The background is dropped and the bubble animation stopped before super.onPause(); the next
        // onResume() loads the background again.
        background = null;

        bubbles.stopAnimations();
        super.onPause();

    }

    /**
     * Runs on the TaskExecutor: asks the server for the background of the day, records its
     * duration in timerBase and clockOverride, then loads the background details from the cache
     * store or downloads and caches them. The callback is bound to the activity; it stores the
     * result in background and draws it on the bubbles view.
     */
    private void loadBackgroundOfDay() {
        TaskExecutor.getInstance().submit(new Callable<BackgroundDetailsResponse>() {
            @Override
            public BackgroundDetailsResponse call() throws IOException, SerializationException {
                // first we need to find out the name of the background from
                // the server and then try to load it from cache
                DurationResponse backgroundOfTheDay = TicketsApplication.instance()
                        .getApiClient().getBackgroundOfTheDay();
                String backgroundName = backgroundOfTheDay.getName();
                timerBase = backgroundOfTheDay.getDuration();

                // timerBase and clockOverride are written here on the worker thread;
                // updateBackground reads clockOverride on the UI thread.
                clockOverride = TicketsApplication.instance().getNotificationHelper()
                        .isExpiringWithin(new Date(), timerBase, 10);
                BackgroundDetailsResponse response = null;
                BackgroundFileStore cacheStore = TicketsApplication
                        .instance().getCacheStore();
                if (cacheStore.hasFile(backgroundName)) {
                    // load the background from storage
                    try {
                        response = cacheStore.load(backgroundName);
                    } catch (RuntimeException re) {
                        Log.e(TicketsFragment.class.getSimpleName(),
                                "Error loading background from cache", re);
                    }
                }
                if (response == null) {
                    // background was either not saved in cache or could not
                    // be loaded from it
                    response = TicketsApplication.instance().getApiClient()
                            .getBackgroundDetails(backgroundName);
                    // Only a non-null download is saved, so a missing background is requested
                    // again on the next load.
                    if (response != null) {
                        cacheStore.save(response);
                    }
                }
                return response;
            }
        }).addCallback(new ActivityFutureCallback(getActivity()) {
            // The response is stored even when it is not drawn, so a later updateUi can hand it to
            // BackgroundLoader.
            public void applyBackground(BackgroundDetailsResponse response) {
                TicketsFragment.this.background = response;
                // Drawn only when the view exists, the no-tickets view is not showing and updateUi
                // has set tickets.
                boolean backgroundEnabled = TicketsFragment.this.bubbles != null
                        && TicketsFragment.this.backgroundEnabled
                        && tickets != null;

                if (backgroundEnabled) {
                    try {
                        BackgroundLoader
                                .load(
                                        TicketsApplication.instance()
                                                .getApplicationContext(),
                                        bubbles,
                                        TicketsFragment.this.background);
                    } catch (RuntimeException re) {
                        Log.e(TicketsFragment.class.getSimpleName(),
                                "Error loading ticket background", re);
                    }
                }
            }

            @Override
            public void handleError(Throwable e) {
                // Clears background so updateUi does not draw an older one; the log message
                // depends on connectivity.
                TicketsFragment.this.background = null;
                if (!DeviceUtils.isOnline()) {
                    Log.e(TicketsFragment.class.getSimpleName(),
                            "Background of the day can not be downloaded, no connection");
                } else {
                    Log.e(TicketsFragment.class.getSimpleName(),
                            "Error downloading background of the day", e);
                }
            }

            @Override
            public void handleResult(Object response) {
                this.applyBackground((BackgroundDetailsResponse) response);
            }
        });
    }

    /**
     * Shows progressHelper, but only while the activity exists and is not finishing.
     */
    private void dismissProgress(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            progressHelper.show();
        }
    }

    /**
     * Posts dismissProgress to the main looper with a 3000 ms delay; the activity is checked again
     * when the post runs.
     */
    private void dismissAfterDelay(final Activity activity) {
            new Handler(Looper.getMainLooper()).postDelayed(() ->
                            dismissProgress(activity),
                            3000L);
    }

    @Override
    public void onResume() {

        // A fragment opened for one purchase shows the tickets that filter as EXPIRED instead of
        // VALID in updateUi; validOnly is never set back to true.
        if (getPurchase() != null) {
            validOnly = false;
        }
        super.onResume();

        // Cleared before the new background load, which may set it again from the worker thread.
        clockOverride = false;
        if (indicatorScroll != null) {
            // Resets the dot row to its start; scrollPosition is recomputed from getScrollX on the
            // next page change.
            indicatorScroll.scrollTo(0, 0);
        }

        loadBackgroundOfDay();

        TicketsApplication.instance().getTicketsRetrofit().trackScreen("My Tickets");
        // Schedules the delayed prompt through the UI thread, skipped when the activity is gone or
        // finishing.
        scheduleDismissOnUiThread();
    }

    private void onAllTicketsClicked(View view) {
        Intent intent = new Intent(getActivity(), PurchaseListActivity.class);
        startActivity(intent);
        TicketsApplication.instance().getTicketsRetrofit().trackAllTicketsOpened();
    }

    private void updateAllTicketsButton(boolean b) {
        // The button shows only when the caller found tickets and no single purchase is shown;
        // INVISIBLE keeps its layout space.
        boolean enabled = b && getPurchase() == null;
        allTicketsButton.setEnabled(enabled);
        allTicketsButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    private void scheduleDismissOnUiThread() {

        final Activity activity = getActivity();

        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> dismissAfterDelay(activity));
        }
    }

    /**
     * Removes all ticket fragments from the fragment manager
     */
    private void removeTicketFragments() {
        // Works on the activity's support fragment manager, not on the child manager that the
        // pager adapter uses. Matching fragments are gathered first and then removed in a single
        // transaction; nothing is committed when none match.
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof MainActivity)) {
            FragmentManager manager = ((MainActivity) activity)
                    .getSupportFragmentManager();
            List fragments = manager.getFragments();
            List purchasedTicketFragments = new ArrayList();
            for (Fragment next : (List<Fragment>) fragments) {
                if (next instanceof TicketFragment) {
                    purchasedTicketFragments.add((TicketFragment) next);
                }
            }

            if (purchasedTicketFragments.size() > 0) {
                FragmentTransaction transaction = manager.beginTransaction();
                for (Object purchasedTicketFragment : purchasedTicketFragments) {
                    TicketFragment fragment = (TicketFragment) purchasedTicketFragment;
                    transaction.remove(fragment);
                }
                transaction.commit();
            }
        }
    }

    public void setHighlightedId(String id) {
        this.highlightedId = id;
    }

    /**
     * Sets the two bubble gradient colors from the status. For VALID, clockOverride wins;
     * otherwise the valid colors are applied when forced or when the last status was not VALID,
     * and then a day pass outside night or weekend, or a night ticket outside its operating
     * window, gets the flat notification color. Any other status gets the invalid colors when
     * forced or when the last status was not EXPIRED. Both calls in this class pass force as true.
     */
    private void updateBackground(BaseTicket ticket, ValidityState status, boolean force) {
        if (ValidityState.VALID.equals(status)) {
            if (clockOverride) {
                bubbles.setBgColorTop(getResources().getColor(ColorIds.ticket_bg_invalid_clock_top));
                bubbles.setBgColorBottom(getResources().getColor(ColorIds.ticket_bg_invalid_clock_bottom));
                bubbles.invalidate();
            } else if (force || !ValidityState.VALID.equals(lastStatus)) {
                bubbles.setBgColorTop(getResources().getColor(ColorIds.ticket_bg_valid_top));
                bubbles.setBgColorBottom(getResources().getColor(ColorIds.ticket_bg_valid_bottom));
                bubbles.invalidate();
                if (ticket instanceof PurchasedNineOClockDayPassTicket) {
                    if (!TicketUtils.isNightOrWeekend()) {
                        bubbles.setBgColorTop(getResources().getColor(ColorIds.notification_background));
                        bubbles.setBgColorBottom(getResources().getColor(ColorIds.notification_background));
                        bubbles.invalidate();
                    }
                } else if (ticket instanceof PurchasedNightTicket) {
                    if (!TicketUtils.isInOperatingWindow()) {
                        bubbles.setBgColorTop(getResources().getColor(ColorIds.notification_background));
                        bubbles.setBgColorBottom(getResources().getColor(ColorIds.notification_background));
                        bubbles.invalidate();
                    }

                }
            }

        } else if (force || !ValidityState.EXPIRED.equals(lastStatus)) {
            bubbles.setBgColorTop(getResources().getColor(
                    ColorIds.ticket_bg_invalid_top));
            bubbles.setBgColorBottom(getResources().getColor(
                    ColorIds.ticket_bg_invalid_bottom));
            bubbles.invalidate();

        }
    }

    /**
     * Tells the current page to refresh its rides only for stamp tickets whose status changed
     * group: VALID after a last status other than VALID, or any other status after a last status
     * other than EXPIRED. It relies on lastStatus still holding the previous value, which is why
     * updateStatus calls it before storing the new one.
     */
    private void notifyPage(BaseTicket ticket, ValidityState status) {
        if (ticket instanceof StampTicket && !(
                ValidityState.VALID.equals(status) ? ValidityState.VALID
                        .equals(lastStatus) : ValidityState.EXPIRED
                        .equals(lastStatus))) {
            TicketFragment tf = (TicketFragment) ((TicketsPagerAdapter) ticketsPager
                    .getAdapter()).instantiateItem(
                    ticketsPager, ticketsPager.getCurrentItem());
            tf.updateRides(ticket, status);
        }
    }

    /**
     * Day passes and night tickets get no timer: the holder is hidden, timerVisible is cleared and
     * false is returned. Otherwise the base is set so the timer shows systemTime plus the gap from
     * validFrom to targetTime as elapsed. With elapsedRealtime 100000 ms, timeOffset 40000 and
     * targetTime 5000 ms after validFrom, systemTime is 60000, the base is 100000 - 65000 = 35000
     * and the timer reads 01:05. A systemTime of zero or less leaves the base untouched and
     * returns false.
     */
    private boolean startTimer(long targetTime, long timeOffset, BaseTicket purchased) {
        if (purchased instanceof PurchasedNineOClockDayPassTicket || purchased instanceof PurchasedNightTicket) {

            timerHolder.setVisibility(View.INVISIBLE);
            timerVisible = false;
            return false;
        }

        timerVisible = true;
        long systemTime = SystemClock.elapsedRealtime() - timeOffset;
        if (systemTime > 0) {
            ticketsTimer
                    .setBase(SystemClock.elapsedRealtime()
                            - (systemTime + (targetTime - purchased
                            .getValidFrom2().getTime())));
            return true;
        }
        return false;
    }

    /**
     * Reads the ticket's status for the current time, forces the background colors, notifies the
     * page, and only then stores the status in lastStatus for the next comparison.
     */
    private void updateStatus(BaseTicket ticket) {
        TicketUtils nh = TicketsApplication.instance()
                .getNotificationHelper();
        ValidityState nextStatus = nh.getTicketStatus(
                new Date(), ticket);
        updateBackground(ticket, nextStatus, true);
        notifyPage(ticket, nextStatus);
        lastStatus = nextStatus;
    }

    @Override
    public void showNoTicketsView(boolean b) {
        super.showNoTicketsView(b);

        // Besides the base class view, hides the clock and timer and stops applyBackground from
        // drawing while no tickets are shown.
        backgroundEnabled = !b;
        clock.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
        timerHolder.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void updateUi(List list) {
        super.updateUi(list);

        // Each purchase is passed to Checks.notNull before anything else uses the list.
        if (list != null) {
            for (Purchase2 nextP : (List<Purchase2>) list) {
                Checks.notNull(nextP,
                        "Purchase should not be null");
            }
        }

        Activity activity = getActivity();

        // Nothing is built once the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // An equal list with an adapter already in place keeps the current pager, page and
        // listeners.
        if (purchases != null && purchases.equals(list) && ticketsPager.getAdapter() != null) {
            return;
        }


        purchases = list;

        List purchasedTickets = new ArrayList();

        // Purchases are flattened into stamp tickets. The all-tickets button depends on whether
        // any of them filter as EXPIRED, and the pager list takes VALID or EXPIRED according to
        // validOnly. A null or empty list leaves tickets empty, which leads to the no-tickets
        // view.
        if (!(list == null || list.size() == 0)) {
            List stampTickets = TicketsApplication.instance()
                    .getNotificationHelper().flattenBookings(list);


            TicketUtils helper = TicketsApplication.instance().getNotificationHelper();
            updateAllTicketsButton(!helper.filterByState(stampTickets, ValidityState.EXPIRED).isEmpty());
            purchasedTickets = TicketsApplication.instance()
                    .getNotificationHelper().filterByState(stampTickets,
                            validOnly ? ValidityState.VALID
                                    : ValidityState.EXPIRED);
        }
        tickets = purchasedTickets;

        if (!(tickets == null || tickets.isEmpty())) {

            showProgress(false);
            showRetrievingDialog(false);
            showNoTicketsView(false);
            clock.setVisibility(View.VISIBLE);
            textSizer.setTextSize(clock, TextRole.CLOCK,
                    TicketsApplication.instance().getResources()
                            .getDisplayMetrics().widthPixels);

            // The sizer's margin is negated, so neighbouring pages overlap by that amount.
            int marginBetweenPagesStandard = this.textSizer.getTicketViewPagerPageMargin() * -1;
            ticketsPager.setPageMargin(marginBetweenPagesStandard);

            final int ticketCount = tickets.size();
            // Up to 8 pages on each side of the current one stay created.
            ticketsPager.setOffscreenPageLimit(8);
            indicatorHolder.removeAllViews();
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            for (int i = 0; i < ticketCount; i++) {
                indicatorHolder.addView(ViewUtils.createIndicator(layoutInflater));
            }

            // A single ticket gets no visible dots; INVISIBLE keeps the row's space.
            if (ticketCount < 2) {
                indicatorHolder.setVisibility(View.INVISIBLE);
            } else {
                indicatorHolder.setVisibility(View.VISIBLE);
            }

            // The first ticket drives the initial timer and colors before any page change.
            final PurchasedTicket3 firstPurchasedTicket = (PurchasedTicket3) tickets
                    .get(0);
            BaseTicket initialPurchased = firstPurchasedTicket.getTicket();

            if (!startTimer(firstPurchasedTicket.getTargetTime(),
                    firstPurchasedTicket.getTimeOffset(), initialPurchased)) {
                timerHolder.setVisibility(View.INVISIBLE);
            }

            TicketUtils nh = TicketsApplication.instance()
                    .getNotificationHelper();
            updateBackground(initialPurchased, nh.getTicketStatus(
                    new Date(), initialPurchased), true);

            // The day's background is drawn with whatever background holds now, which is null
            // before loadBackgroundOfDay's result arrives or after onPause.
            if (ticketCount > 0) {
                try {
                    BackgroundLoader.load(TicketsApplication
                                    .instance().getApplicationContext(), bubbles,
                            background);
                } catch (RuntimeException re) {
                    Log.e(TicketsFragment.class.getSimpleName(),
                            "Error loading firstPurchasedTicket background", re);
                }
            }
            // Child 0 exists because one dot was added per ticket; it is filled for the first
            // page.
            View firstIndicator = indicatorHolder.getChildAt(0);
            firstIndicator.findViewById(ViewIds.ticketIndicator)
                    .setBackgroundResource(DrawableIds.shape_circle_full);
            FragmentManager fm = getChildFragmentManager();

            TicketUtils notificationHelper = TicketsApplication.instance()
                    .getNotificationHelper();
            // The adapter gets the BaseTicket list from extractTickets while the listeners index
            // tickets by the same position, so both lists have to keep the same order and length.
            List notifiedTickets = notificationHelper.extractTickets(tickets);
            final TicketsPagerAdapter pagerAdapter = new TicketsPagerAdapter(fm, notifiedTickets);

            ticketsPager.setAdapter(pagerAdapter);


            ticketsPager
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrolled(
                                int position,
                                float positionOffset,
                                int positionOffsetPixels) {
                          }

                        @Override
                        public void onPageScrollStateChanged(
                                int state) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            PurchasedTicket3 selectedTicket = (PurchasedTicket3) tickets.get(position);
                            BaseTicket purchased = selectedTicket.getTicket();

                            // Fills the selected dot and empties the others. For the selected dot,
                            // the row scrolls by one dot width when the dot sits at or beyond the
                            // right edge minus one dot, or at or before the left edge. With screen
                            // width 1080, dot width 60 and scroll 120, a dot at left 1140 moves
                            // the scroll to 180, and a dot at left 120 moves it to 60.
                            for (int i = 0; i < ticketCount; i++) {
                                View v = indicatorHolder.getChildAt(i);
                                View indicator = indicatorHolder.getChildAt(i);
                                indicator
                                        .findViewById(
                                                ViewIds.ticketIndicator)
                                        .setBackgroundResource(
                                                position == i ? DrawableIds.shape_circle_full
                                                        : DrawableIds.shape_circle_empty);

                                indicator.invalidate();
                               itemWidth = v.getWidth();

                                if (position == i) {
                                    int screenWidth = getActivity().
                                            getWindowManager().getDefaultDisplay().getWidth();
                                    int position2 = v.getLeft();



                                    scrollPosition = indicatorScroll.getScrollX();
                                    if (position2 >= indicatorScroll.getScrollX() + screenWidth - itemWidth || position2 <= indicatorScroll.getScrollX()) {
                                        if (position2 >= screenWidth + indicatorScroll.getScrollX() - itemWidth) {
                                            scrollPosition += itemWidth;
                                        } else {
                                            scrollPosition -= itemWidth;
                                        }
                                        indicatorScroll.smoothScrollTo(scrollPosition, 0);
                                    }


                                }




                            }

                            // The timer and the status then follow the newly selected ticket.
                            startTimer(selectedTicket.getTargetTime(), selectedTicket.getTimeOffset(), purchased);
                            updateStatus(purchased);
                        }
                    });

            // No break: if several stamp tickets share the key, the last one is selected. Runs once
            // the page listener is set, so timer, dot and status follow the selected ticket.
            if (!TextUtils.isEmpty(highlightedId)) {
                for (int i = 0; i < notifiedTickets.size(); i++) {

                    BaseTicket t = (BaseTicket) notifiedTickets.get(i);
                    if ((t instanceof StampTicket) && highlightedId.equals(((StampTicket) t).getStampKey())) {
                        ticketsPager.setCurrentItem(i);
                    }
                }
            }

            clock.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(
                        Chronometer chronometer) {

                    // The clock text is the second comma-separated piece of the formatted current
                    // time. Each tick also reads the current ticket's status again, so status
                    // changes show while the screen stays open.
                    long now = System.currentTimeMillis();
                    String time = DateFormats.format(new Date(now), (byte) 42);
                    String[] separated = time.split(",");
                    chronometer.setText(separated[1]);

                    int position = ticketsPager.getCurrentItem();
                    List tickets = TicketsFragment.this.tickets != null ? TicketsFragment.this.tickets : null;
                    // A current item outside the ticket list runs this fragment through a
                    // transaction (detach, then attach) instead of updating the status; failures are only
                    // logged.
                    if (position < (tickets != null ? tickets.size() : 0)) {
                        PurchasedTicket3 target = (PurchasedTicket3) tickets
                                .get(position);
                        BaseTicket purchased = target.getTicket();
                        updateStatus(purchased);

                    } else {
                        try {
                            FragmentTransaction ft = getActivity()
                                    .getSupportFragmentManager()
                                    .beginTransaction();
                            ft.detach(TicketsFragment.this);
                            ft.attach(TicketsFragment.this);
                            ft.commit();
                        } catch (RuntimeException re) {
                            Log.e(TicketsFragment.class.getSimpleName(),
                                    "Error reloading tickets fragment",
                                    re);
                        }
                    }
                }
            });

            ticketsTimer
                    .setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                        @Override
                        public void onChronometerTick(
                                Chronometer chronometer) {
                            // The timer holder shows only from 0 to 120000 ms after the
                            // chronometer base, and only while timerVisible is set; a base in the
                            // future also hides it. A base set 65 s ago shows the holder, one set
                            // 121 s ago hides it.
                            long deltaTime = SystemClock
                                    .elapsedRealtime()
                                    - chronometer.getBase();

                            if (deltaTime > 2 * 60 * 1000
                                    || deltaTime < 0) {
                                timerHolder
                                        .setVisibility(View.INVISIBLE);
                            } else {
                                timerHolder
                                        .setVisibility(timerVisible ? View.VISIBLE : View.INVISIBLE);
                            }

                        }
                    });

            // Both chronometers start only when there are tickets, and their tick listeners drive
            // all later updates.
            clock.start();
            ticketsTimer.start();

        } else {
            // With no tickets, the override above hides the clock and timer and stops background
            // drawing.
            showNoTicketsView(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used by dismissProgress, 3 s after onResume() schedules it.
        progressHelper = new RatingPrompt(getContext());
    }

}
