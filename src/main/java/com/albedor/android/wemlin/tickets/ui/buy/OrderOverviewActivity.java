/*
 * Drives one purchase from intent to payment: onCreate builds the journey from the intent extras,
 * then either loads the routes to the destination, whose choice rebuilds the tickets in
 * applyTickets, or places the order at once, so every path ends in placeOrder and its answer in
 * placedOrder. A buy tap passes the terms check and, with half-fare passengers, the
 * SwissPassDialogs confirmation before pay hands the order to startPayment. The payment provider
 * answers through the PaymentListener callbacks, and success leaves for the main screen. The
 * orderRequest counter and the payWhenPlaced flag tie each placement's answer to whether payment
 * follows.
 */
package com.albedor.android.wemlin.tickets.ui.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.albedor.android.wemlin.tickets.ui.buy.changeorder.ChangeOrderActivity;
import com.albedor.android.wemlin.tickets.ui.buy.ui.ButtonBuyView;
import com.albedor.android.wemlin.tickets.ui.buy.ui.TickedFixedTravelerValidity;
import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.albedor.android.wemlin.tickets.ui.settings.list.SwitchSettingItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import api.response.ApiResponse;
import api.response.RouteInfo;
import api.response.RoutesResponse;
import api.response.TicketOrderResponse;
import app.callback.PaymentListener;
import app.payment3.DataTransPaymentListener;
import app.callback2.ActivityFutureCallback;
import app.main.BaseToolbarActivity;
import app.order.model.BasicOrder;
import app.order.model.DayPassTicket;
import app.order.model.OrderZoneTicket2;
import app.order.model.ShortTripTicket;
import app.order.model.StationTicket;
import app.order.model.Ticket2;
import app.payment3.RegistrationPrefs;
import app.preferences.TicketPreferenceManager;
import app.storage2.StorageException;
import app.storage3.PaymentMethodStorage2;
import app.resources2.LayoutIds;
import app.text2.TicketSectionProvider;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.station.Station3;
import app.ticket.Journey;
import app.ticket.TicketOrderState;
import app.ticket.model.TicketClass2;
import app.ticket.model.TicketType;
import app.tiles.FavoriteBase;
import tasks.TaskExecutor;
import ui.dialog.SwissPassDialogs;

/**
 * The order screen: shows the ticket, its passengers and class and the price the backend quotes,
 * lets the user change the passengers, places the order and hands it to payment. After a
 * successful payment the tickets tab polls for the tickets of the order.
 */
public class OrderOverviewActivity extends BaseToolbarActivity implements PaymentListener {

    /**
     * Intent extra keys; this screen itself reads EXTRA_STATION, EXTRA_SHOW_CLASS,
     * EXTRA_SHOW_DAY_PASS, EXTRA_ROUTES_ONLY and EXTRA_SHOW_DATE, and exchanges EXTRA_ORDER and
     * EXTRA_RVL_ONLY with ChangeOrderActivity.
     */
    public static final String EXTRA_ORDER = "order";
    public static final String EXTRA_RVL_ONLY = "rvl_only";
    public static final String EXTRA_STATION = "station";
    public static final String EXTRA_END_STATION = "end_station";
    public static final String EXTRA_SHOW_DATE = "show_date";
    public static final String EXTRA_SHOW_CLASS = "show_class";
    public static final String EXTRA_SHOW_CHILD = "show_child";
    public static final String EXTRA_SHOW_PRICE_TYPE = "show_price_type";
    public static final String EXTRA_SHOW_DAY_PASS = "show_day_pass";
    public static final String EXTRA_ROUTES_ONLY = "routes_only";
    public static final String EXTRA_ROUND_TRIP = "round_trip";
    public static final String EXTRA_DISCOUNTED = "discounted";
    public static final String EXTRA_VISIBLE = "visible";
    public static final String EXTRA_PRESELECTED = "preselected";
    public static final String EXTRA_HAS_CONNECTION = "has_connection";
    public static final String EXTRA_EDITABLE = "editable";
    public static final String EXTRA_FROM_APP_LINK = "from_app_link";
    public static final String EXTRA_RESUMED_ORDER = "resumed_order";

    public static final int REQUEST_CHANGE_ORDER = 4711;
    public static final int REQUEST_REGISTRATION = 4712;

    /**
     * Built in onCreate from the ticket preferences and the intent extras; its current item
     * becomes the journey.
     */
    public TicketOrderState orderState;
    public Journey journey;
    /** The destination picked before this screen opened, if any. */
    public Station3 station;
    public boolean orderChanged;
    public boolean showClass;
    /** The order as the backend placed it; null while it is being placed. */
    public TicketOrderResponse placedOrder;
    /** Counts order placements; only the answer to the latest one is shown. */
    private int orderRequest;
    /**
     * Set before a placement that should go straight on to payment; every outcome of the latest
     * placement clears it, so a later, unrelated placement never starts a payment.
     */
    public boolean payWhenPlaced;
    /** Reference of the placed order, set once the backend accepted it. */
    public String orderId;
    /** The backend's routes to the destination, the one the order is for, and the order's tickets before either. */
    public List<RouteInfo> routes;
    public RouteInfo route;
    public List<Ticket2> baseTickets;
    /** The SwissPass number the half-fare passengers travel on, as the confirmation reported it. */
    public String swissPassNumber;

    public TextView ticketNameView;
    public TextView stationView;
    public TextView passengersView;
    public View passengersHolder;
    public TickedFixedTravelerValidity fixedTravelerView;
    public ButtonBuyView buyButton;
    public ViewGroup viaButtonsHolder;
    public SwitchSettingItemView dayPassSwitch;
    public TextView validityView;

    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_order_overview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(StringRes.buy_ticket);
        ticketNameView = findViewById(ViewIds.orderOverviewTicketName);
        stationView = findViewById(ViewIds.orderOverviewStation);
        passengersView = findViewById(ViewIds.ticketLayoutPriceTypeAndClass);
        passengersHolder = findViewById(ViewIds.orderContainer);
        fixedTravelerView = findViewById(ViewIds.tickedFixedTravelerValidity);
        buyButton = findViewById(ViewIds.btnBuy);
        viaButtonsHolder = findViewById(ViewIds.orderOverviewViaButtonsHolder);
        dayPassSwitch = findViewById(ViewIds.orderOverviewDayPassSwitchLayout);
        validityView = findViewById(ViewIds.orderOverviewValidity);

        station = (Station3) getIntent().getSerializableExtra(EXTRA_STATION);
        orderState = new TicketOrderState(new TicketPreferenceManager(TicketsApplication.instance().getTicketPreferences()));
        orderState.applyIntentExtras(getIntent());
        journey = orderState.getCurrentItem();
        if (journey == null) {
            // no journey fits this ticket, so there is nothing to order
            finish();
            // Without this return onCreate would carry on with a null journey, because finish only
            // schedules the end of the screen.
            return;
        }

        showClass = getIntent().getBooleanExtra(EXTRA_SHOW_CLASS, true);
        buyButton.setOnClickListener(v -> onBuyClicked());
        if (isFixedTraveler(journey)) {
            // fixed-traveler passes only choose the number of passes
            passengersHolder.setVisibility(View.GONE);
            fixedTravelerView.setVisibility(View.VISIBLE);
            fixedTravelerView.setTicketTitle(getTicketTitle());
            BasicOrder order = journey.getTicketOrder();
            // Counts full-price plus half-price passes only, leaving children out, and never shows
            // less than 1: 0 and 0 shows 1, while 2 and 1 shows 3.
            fixedTravelerView.setCount(Math.max(1, order.getFullCount() + order.getHalfPriceCount()));
            fixedTravelerView.setOnCountChangeListener(new OrderCountChangeHandler(journey, this));
        } else {
            fixedTravelerView.setVisibility(View.GONE);
            passengersHolder.setOnClickListener(v -> openChangeOrder());
        }
        // A separate copy of the tickets as they were before any route or day-pass conversion, so
        // applyTickets, which writes into the order's list, always converts from these originals;
        // turning the switch off or picking another route undoes the earlier conversion.
        baseTickets = new ArrayList<Ticket2>(journey.getTicketOrder().getTickets());
        TicketSectionProvider sections = TicketsApplication.instance().getTicketsDisplay();
        // Only the first ticket decides whether the switch appears, so the order must hold at
        // least one ticket when the extra is set; applyTickets converts only while the switch is
        // visible.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_DAY_PASS, false) && sections.isConvertibleToDayPass(baseTickets.get(0))) {
            dayPassSwitch.setVisibility(View.VISIBLE);
            dayPassSwitch.setOnCheckedChangeListener(checked -> applyTickets());
        }
        showJourney();
        // With a destination, placement waits for the routes, because showRoutes picks the first
        // route and applyTickets then places the order; without one, the tickets are placed as
        // they are.
        if (getEndStation() != null) {
            loadRoutes();
        } else {
            placeOrder();
        }
    }

    /**
     * With a destination the ticket is the one of the backend's route to it: one via button a route where there
     * are several, the first chosen.
     */
    public final void loadRoutes() {
        buyButton.showLoading();
        // onCreate calls this only when getEndStation is non-null; the journey must also have a
        // start station.
        final String start = journey.getStartStation().getId();
        final String end = getEndStation().getId();
        final boolean onlyConnecting = getIntent().getBooleanExtra(EXTRA_ROUTES_ONLY, false);
        TaskExecutor.getInstance().submit(new Callable<RoutesResponse>() {
            @Override
            public RoutesResponse call() throws Exception {
                return TicketsApplication.instance().getApiClient().listRoutes(start, end, false, false, onlyConnecting);
            }
        }).addCallback(new ActivityFutureCallback<RoutesResponse>(this) {
            @Override
            protected void handleResult(RoutesResponse response) {
                // Every failed outcome leaves placedOrder null, so the buy button does nothing
                // until a route arrives.
                if (ApiResponse.Status.FAILURE.equals(response.getStatus())) {
                    buyButton.showMessage(getString(StringRes.error_getting_routes));
                } else if (response.getRoutes().isEmpty()) {
                    buyButton.showMessage(getString(StringRes.error_no_routes));
                } else {
                    showRoutes(response.getRoutes());
                }
            }

            @Override
            protected void handleError(Throwable ex) {
                buyButton.showMessage(getString(StringRes.error_getting_routes));
                logException(getString(StringRes.error_getting_routes), ex);
            }
        });
    }

    public final void showRoutes(List<RouteInfo> found) {
        routes = found;
        // Clears the old buttons first so that a second call doesn't add them twice, which would
        // also break the index match that selectRoute relies on.
        viaButtonsHolder.removeAllViews();
        viaButtonsHolder.setVisibility(routes.size() > 1 ? View.VISIBLE : View.GONE);
        for (final RouteInfo each : routes) {
            Button button = (Button) getLayoutInflater().inflate(LayoutIds.layout_via_button, viaButtonsHolder, false);
            String text = TicketsApplication.instance().getFeatureFlags().getRouteDescription(each);
            // The button text is the route description, followed by a space and the display text
            // only when that text is non-empty.
            button.setText(TextUtils.isEmpty(each.getDisplayText()) ? text : text + " " + each.getDisplayText());
            button.setOnClickListener(v -> selectRoute(each));
            viaButtonsHolder.addView(button);
        }
        selectRoute(routes.get(0));
    }

    public final void selectRoute(RouteInfo selected) {
        route = selected;
        // Child i belongs to routes[i] because showRoutes adds the buttons in list order; routes
        // are compared by identity, so only the passed instance is highlighted.
        for (int i = 0; i < viaButtonsHolder.getChildCount(); i++) {
            viaButtonsHolder.getChildAt(i).setSelected(routes.get(i) == selected);
        }
        applyTickets();
    }

    /** The order's tickets: those of the chosen route, as day passes where the switch is on; then placed again. */
    public final void applyTickets() {
        // The order's live ticket list is walked index by index alongside baseTickets and
        // overwritten in place, so it needs at least as many entries.
        List tickets = journey.getTicketOrder().getTickets();
        TicketSectionProvider sections = TicketsApplication.instance().getTicketsDisplay();
        for (int i = 0; i < baseTickets.size(); i++) {
            // Route tickets are built only once a route is chosen, and this requires the base
            // tickets to be StationTickets.
            Ticket2 ticket = route != null ? routeTicket((StationTicket) baseTickets.get(i), route) : baseTickets.get(i);
            // Day-pass conversion happens only while the switch is shown and checked, and only for
            // tickets the section provider accepts.
            if (dayPassSwitch.getVisibility() == View.VISIBLE && dayPassSwitch.isSwitchChecked() && sections.isConvertibleToDayPass(ticket)) {
                ticket = sections.convertToDayPass(ticket);
            }
            // Count and class come from the current tickets rather than baseTickets, so passenger
            // changes made in the meantime survive: a base ticket for one person in 2nd class,
            // changed to two people in 1st class, stays that way after a route switch.
            ticket.setCount(((Ticket2) tickets.get(i)).getCount());
            ticket.setTicketClass(((Ticket2) tickets.get(i)).getTicketClass());
            tickets.set(i, ticket);
        }
        showJourney();
        placeOrder();
    }

    /** The ticket of the route's type, zones and level code, for the passenger, class and flags of the given one. */
    public static StationTicket routeTicket(StationTicket ticket, RouteInfo route) {
        StationTicket result;
        // A SHORT_TRIP route keeps only the start station and takes neither zones nor level code
        // from the route.
        if (route.getType() == TicketType.SHORT_TRIP) {
            result = new ShortTripTicket(ticket.getTicketClass(), ticket.getPriceType(), ticket.isSpecial(), ticket.getStartStation());
        } else if (route.getType() == TicketType.DAY_PASS || route.getType() == TicketType.CONNECTION_DAY_PASS) {
            result = new DayPassTicket(ticket.getTicketClass(), ticket.getPriceType(), ticket.isSpecial(), route.getZoneDescriptor(),
                    ticket.getStartStation(), route.getLevelCode());
        } else {
            result = new OrderZoneTicket2(ticket.getTicketClass(), ticket.getPriceType(), ticket.isSpecial(), ticket.getStartStation(),
                    route.getZoneDescriptor(), route.getLevelCode());
        }
        // The round-trip flag follows the route type alone, and the given ticket's own flag is not
        // carried over: CONNECTION_DAY_PASS gives a round-trip day pass, while DAY_PASS gives a
        // one-way one.
        result.setRoundTrip(route.getType() == TicketType.CONNECTION_TICKET || route.getType() == TicketType.CONNECTION_DAY_PASS);
        // Discount, short-trip flag and validity carry over; applyTickets sets the count
        // afterwards.
        result.setDiscount(ticket.getDiscount());
        result.setShortTrip(ticket.getShortTrip());
        result.setValid(ticket.getValid());
        return result;
    }

    public static boolean isFixedTraveler(Journey journey) {
        return journey instanceof Journey.FixedTravelerTriRegio
                || journey instanceof Journey.FixedTravelerTriRegioMini
                || journey instanceof Journey.FixedTravelerTriRegioUabo
                || journey instanceof Journey.FixedTravelerTriRegioUaboMini;
    }

    /** Marks the placed order as outdated; the next updateJourney places it again. */
    public void setOrderChanged(boolean changed) {
        orderChanged = changed;
    }

    public void updateJourney(Journey journey) {
        // Always refreshes the screen, but places the order again only when it was marked changed;
        // the mark is cleared first, so a repeat call without a new change doesn't place the order
        // twice.
        this.journey = journey;
        showJourney();
        if (orderChanged) {
            orderChanged = false;
            placeOrder();
        }
    }

    public final String getTicketTitle() {
        return TicketsApplication.instance().getFeatureFlags()
                .getOrderTicketSingleLineDescription(journey.getTicketOrder().getPrimaryTicket(), null);
    }

    public final Station3 getEndStation() {
        // The journey's own end station wins; the EXTRA_STATION one is used only when the journey
        // has none.
        return journey.getEndStation() != null ? journey.getEndStation() : station;
    }

    public final void showJourney() {
        ticketNameView.setText(getTicketTitle());
        Station3 start = journey.getStartStation();
        Station3 end = getEndStation();
        // Joins start and end with a dash; with neither, the line is hidden, and with only an end
        // it starts with the dash.
        StringBuilder route = new StringBuilder();
        if (start != null) {
            route.append(start.getName());
        }
        if (end != null) {
            route.append(" – ").append(end.getName());
        }
        stationView.setText(route);
        stationView.setVisibility(route.length() > 0 ? View.VISIBLE : View.GONE);
        passengersView.setText(getPassengerSummary(journey.getTicketOrder(), showClass));
    }

    public final String getPassengerSummary(BasicOrder order, boolean withClass) {
        // Example: two adults, one reduced and no children in first class give "2x " adults ", 1x
        // " reduced ", " first class, each label being its string resource.
        StringBuilder summary = new StringBuilder();
        // The adult label has a singular form only for exactly one; reduced and child use the same
        // label for any count.
        appendCount(summary, order.getFullCount(), order.getFullCount() == 1 ? StringRes.adult : StringRes.adults);
        appendCount(summary, order.getHalfPriceCount(), StringRes.reduced);
        appendCount(summary, order.getChildCount(), StringRes.child);
        // getZone holds the class here: FIRST names first class, any other non-null value names
        // second class, and null leaves the class out.
        if (withClass && order.getZone() != null) {
            if (summary.length() > 0) {
                summary.append(", ");
            }
            summary.append(getString(order.getZone() == TicketClass2.FIRST ? StringRes.first_class : StringRes.second_class));
        }
        return summary.toString();
    }

    private void appendCount(StringBuilder summary, int count, int label) {
        if (count > 0) {
            if (summary.length() > 0) {
                summary.append(", ");
            }
            summary.append(count).append("x ").append(getString(label));
        }
    }

    public final void openChangeOrder() {
        Intent intent = new Intent(this, ChangeOrderActivity.class);
        intent.putExtra(EXTRA_ORDER, journey.getTicketOrder());
        // Tells the change screen whether the journey is an Rvl one; the edited order comes back
        // in EXTRA_ORDER.
        intent.putExtra(EXTRA_RVL_ONLY, journey instanceof Journey.Rvl);
        startActivityForResult(intent, REQUEST_CHANGE_ORDER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled change or registration does nothing: no new placement and no payment.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CHANGE_ORDER && data != null) {
            journey.setTicketOrder((BasicOrder) data.getSerializableExtra(EXTRA_ORDER));
            setOrderChanged(true);
            updateJourney(journey);
        } else if (requestCode == REQUEST_REGISTRATION) {
            // the registration may have changed the receipt e-mail, so the order is placed again
            confirmSwissPassAndPay(true);
        }
    }

    /**
     * Places the order on the backend, which answers with its price, reference and mobile token.
     * A changed order is placed again.
     */
    public final void placeOrder() {
        // Cleared first, so onBuyClicked ignores taps until this placement succeeds.
        placedOrder = null;
        final int request = ++orderRequest;
        buyButton.showLoading();
        final BasicOrder order = journey.getTicketOrder();
        final String endStationId = getEndStation() != null ? getEndStation().getId() : null;
        final RegistrationPrefs registration = TicketsApplication.instance().getConfigListener();
        // The e-mail is sent only when the settings use the registration address. If the address
        // isn't used, email is null and there is no invoice; if it is used but empty, the invoice
        // flag is false too.
        final String email = registration.isUsesRegistrationEmail() ? registration.getRegistrationEmail() : null;
        // a receipt (and the monthly summary) goes out only to a registered e-mail address
        final boolean invoice = email != null && !email.isEmpty();
        final boolean sendMonthly = registration.isSendMonthly();
        TaskExecutor.getInstance().submit(new Callable<TicketOrderResponse>() {
            @Override
            public TicketOrderResponse call() throws Exception {
                // swissPassNumber is read when the task runs, so a number stored by the
                // SwissPassDialogs callback before placeOrder is included.
                return TicketsApplication.instance().getApiClient()
                        .placeOrder(order, invoice, email, endStationId, swissPassNumber, sendMonthly, false);
            }
        }).addCallback(new ActivityFutureCallback<TicketOrderResponse>(this) {
            @Override
            protected void handleResult(TicketOrderResponse response) {
                // Example: changing passengers while placement 1 is pending starts placement 2, so
                // placement 1's late answer sees 1 against 2 and is dropped; neither its price nor
                // a pending payment then acts on the outdated order.
                if (request != orderRequest) {
                    return;
                }
                if (response == null || ApiResponse.Status.FAILURE.equals(response.getStatus())) {
                    // Clearing the flag keeps a later successful placement from starting a payment
                    // nobody asked for; the backend's own message takes precedence over the
                    // generic one.
                    payWhenPlaced = false;
                    buyButton.showMessage(response != null && response.getMessage() != null
                            ? response.getMessage() : getString(StringRes.error_making_order));
                    return;
                }
                placedOrder = response;
                buyButton.showPrice(formatPrice(response.getTotalPrice()), getString(StringRes.buy_ticket), true);
                // The validity line appears only when the intent asks for the date, and it stays
                // visible once shown.
                if (getIntent().getBooleanExtra(EXTRA_SHOW_DATE, false)) {
                    validityView.setText(response.getValidity());
                    validityView.setVisibility(View.VISIBLE);
                }
                if (payWhenPlaced) {
                    payWhenPlaced = false;
                    pay();
                }
            }

            @Override
            protected void handleError(Throwable ex) {
                if (request != orderRequest) {
                    return;
                }
                payWhenPlaced = false;
                buyButton.showMessage(getString(StringRes.error_getting_price));
                logException(getString(StringRes.error_making_order), ex);
            }
        });
    }

    public static String formatPrice(float price) {
        // Locale.US keeps a dot as the decimal separator on any device: 12.5f gives "CHF 12.50".
        return String.format(Locale.US, "CHF %.2f", price);
    }

    public final void onBuyClicked() {
        if (placedOrder == null) {
            return;
        }
        RegistrationPrefs registration = TicketsApplication.instance().getConfigListener();
        // the terms must be accepted once before the first purchase
        if (!registration.isRegistrationAccept()) {
            startActivityForResult(new Intent(this, RegistrationActivity.class), REQUEST_REGISTRATION);
            return;
        }
        confirmSwissPassAndPay(false);
    }

    /**
     * Half-fare passengers travel on the SwissPass: once its confirmation reports the number, the order is placed
     * again with it and paid. Other orders are paid as placed, or placed again first when asked.
     */
    public final void confirmSwissPassAndPay(boolean placeAgain) {
        int halfFare = journey.getTicketOrder().getHalfPriceCount();
        // Without half-fare passengers there is no dialog. When asked to place again, the fresh
        // placement runs with payWhenPlaced set and ends in pay from its result handler; otherwise
        // the existing placedOrder is paid now.
        if (halfFare == 0) {
            if (placeAgain) {
                payWhenPlaced = true;
                placeOrder();
            } else {
                pay();
            }
            return;
        }
        // With half-fare passengers the order is always placed again, whatever placeAgain says.
        // The second argument is true for two or more such passengers, and a dismissed dialog
        // changes nothing, so the buy button can be tapped again.
        SwissPassDialogs.showConfirmDialog(this, halfFare > 1, new SwissPassDialogs.Callback() {
            @Override
            public void onResult(String swissPassId) {
                swissPassNumber = swissPassId;
                payWhenPlaced = true;
                placeOrder();
            }

            @Override
            public void onDismissed() {
            }
        });
    }

    /** Hands the placed order's reference and mobile token to payment. */
    public final void pay() {
        // Both callers reach this with placedOrder set: onBuyClicked checks it, and placeOrder's
        // result handler sets it first. orderId is kept for notifyItem.
        orderId = placedOrder.getOrderId();
        buyButton.showLoading();
        // the mobile token of the order is parsed into the issuer slot of the response
        startPayment(placedOrder.getOrderId(), placedOrder.getIssuer());
    }

    public final void showPlacedOrder() {
        buyButton.showPrice(formatPrice(placedOrder.getTotalPrice()), getString(StringRes.buy_ticket), true);
    }

    /**
     * Hands the placed order to the payment provider, which reports back through this screen's
     * PaymentListener methods: with the stored methods to choose from when the settings ask to be
     * prompted, else with the default stored method, else without one.
     */
    public void startPayment(String reference, String mobileToken) {
        DataTransPaymentListener payment = new DataTransPaymentListener(this, this);
        PaymentMethodStorage2 storage = TicketsApplication.instance().getTicketRequestService();
        Map<?, ?> aliases;
        try {
            // Copied into a LinkedHashMap so that removing the default marker below leaves the
            // storage's map untouched and keeps its order; a storage failure just means there are
            // no stored methods.
            aliases = new LinkedHashMap<>(storage.getAliases());
        } catch (StorageException e) {
            aliases = new LinkedHashMap<>();
        }
        // The "defaultAliasData" entry is a marker whose getStationName holds the key of the
        // default alias: with {marker→"A1", "A1"→X, "A2"→Y} the default is X, and a marker naming
        // a missing key gives no default. Removing the marker keeps it out of the cards offered
        // below.
        FavoriteBase defaultEntry = (FavoriteBase) aliases.remove("defaultAliasData");
        FavoriteBase defaultAlias = defaultEntry == null ? null : (FavoriteBase) aliases.get(defaultEntry.getStationName());
        // Prompting takes precedence over the default; in the example it offers X and Y in map
        // order, while an empty map falls through to a plain payment.
        if (storage.isAlwaysPromptForPaymentMethod() && !aliases.isEmpty()) {
            payment.startPaymentWithCards(reference, new ArrayList<FavoriteBase>((Collection) aliases.values()), mobileToken);
        } else if (defaultAlias != null) {
            payment.startPaymentWithMethod(reference, defaultAlias, mobileToken);
        } else {
            payment.startPayment(reference, mobileToken);
        }
    }

    @Override
    public void notifyStatus(String reference, String message, boolean isError) {
        // A status report is treated as a failed purchase: the price comes back and the message is
        // logged.
        showPlacedOrder();
        logError(getString(StringRes.ticket_purchase_failed), message, null);
    }

    @Override
    public void notifyError(String reference, String reason) {
        // cancelled by the user: the order stays on screen for another try
        showPlacedOrder();
    }

    @Override
    public void notifyItem(String reference, FavoriteBase card) {
        // Prefers the orderId that pay stored, falling back to the provider's reference.
        openTickets(orderId != null ? orderId : reference);
    }

    /** The tickets tab polls the backend for the tickets of the paid order. */
    public final void openTickets(String orderId) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and closes the screens above it,
        // handing it the order id in the startTicketsActivity extra; this screen then finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("startTicketsActivity", orderId);
        startActivity(intent);
        finish();
    }
}
