package com.albedor.android.wemlin.tickets.ui.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.albedor.android.wemlin.tickets.ui.buy.changeorder.ChangeOrderActivity;
import com.albedor.android.wemlin.tickets.ui.buy.ui.ButtonBuyView;
import com.albedor.android.wemlin.tickets.ui.buy.ui.TickedFixedTravelerValidity;
import com.albedor.android.wemlin.tickets.ui.home.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import api.response.ApiResponse;
import api.response.TicketOrderResponse;
import app.callback.PaymentListener;
import app.payment3.DataTransPaymentListener;
import app.callback2.ActivityFutureCallback;
import app.main.BaseToolbarActivity;
import app.order.model.BasicOrder;
import app.payment3.RegistrationPrefs;
import app.preferences.TicketPreferenceManager;
import app.storage2.StorageException;
import app.storage3.PaymentMethodStorage2;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.station.Station3;
import app.ticket.Journey;
import app.ticket.TicketOrderState;
import app.ticket.model.TicketClass2;
import app.tiles.FavoriteBase;
import tasks.TaskExecutor;

/**
 * The order screen: shows the ticket, its passengers and class and the price the backend quotes,
 * lets the user change the passengers, places the order and hands it to payment. After a
 * successful payment the tickets tab polls for the tickets of the order.
 */
public class OrderOverviewActivity extends BaseToolbarActivity implements PaymentListener {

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

    public TicketOrderState orderState;
    public Journey journey;
    /** The destination picked before this screen opened, if any. */
    public Station3 station;
    public boolean orderChanged;
    public boolean showClass;
    /** The order as the backend placed it; null while it is being placed. */
    public TicketOrderResponse placedOrder;
    public boolean payWhenPlaced;
    /** Reference of the placed order, set once the backend accepted it. */
    public String orderId;

    public TextView ticketNameView;
    public TextView stationView;
    public TextView passengersView;
    public View passengersHolder;
    public TickedFixedTravelerValidity fixedTravelerView;
    public ButtonBuyView buyButton;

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

        station = (Station3) getIntent().getSerializableExtra(EXTRA_STATION);
        orderState = new TicketOrderState(new TicketPreferenceManager(TicketsApplication.instance().getTicketPreferences()));
        orderState.applyIntentExtras(getIntent());
        journey = orderState.getCurrentItem();
        if (journey == null) {
            // no journey fits this ticket, so there is nothing to order
            finish();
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
            fixedTravelerView.setCount(Math.max(1, order.getFullCount() + order.getHalfPriceCount()));
            fixedTravelerView.setOnCountChangeListener(new OrderCountChangeHandler(journey, this));
        } else {
            fixedTravelerView.setVisibility(View.GONE);
            passengersHolder.setOnClickListener(v -> openChangeOrder());
        }
        showJourney();
        placeOrder();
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
        return journey.getEndStation() != null ? journey.getEndStation() : station;
    }

    public final void showJourney() {
        ticketNameView.setText(getTicketTitle());
        Station3 start = journey.getStartStation();
        Station3 end = getEndStation();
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
        StringBuilder summary = new StringBuilder();
        appendCount(summary, order.getFullCount(), order.getFullCount() == 1 ? StringRes.adult : StringRes.adults);
        appendCount(summary, order.getHalfPriceCount(), StringRes.reduced);
        appendCount(summary, order.getChildCount(), StringRes.child);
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
        intent.putExtra(EXTRA_RVL_ONLY, journey instanceof Journey.Rvl);
        startActivityForResult(intent, REQUEST_CHANGE_ORDER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CHANGE_ORDER && data != null) {
            journey.setTicketOrder((BasicOrder) data.getSerializableExtra(EXTRA_ORDER));
            setOrderChanged(true);
            updateJourney(journey);
        } else if (requestCode == REQUEST_REGISTRATION) {
            // the registration may have changed the receipt e-mail, so the order is placed again
            payWhenPlaced = true;
            placeOrder();
        }
    }

    /**
     * Places the order on the backend, which answers with its price, reference and mobile token.
     * A changed order is placed again.
     */
    public final void placeOrder() {
        placedOrder = null;
        buyButton.showLoading();
        final BasicOrder order = journey.getTicketOrder();
        final String endStationId = getEndStation() != null ? getEndStation().getId() : null;
        final RegistrationPrefs registration = TicketsApplication.instance().getConfigListener();
        final String email = registration.isUsesRegistrationEmail() ? registration.getRegistrationEmail() : null;
        // a receipt (and the monthly summary) goes out only to a registered e-mail address
        final boolean invoice = email != null && !email.isEmpty();
        final boolean sendMonthly = registration.isSendMonthly();
        TaskExecutor.getInstance().submit(new Callable<TicketOrderResponse>() {
            @Override
            public TicketOrderResponse call() throws Exception {
                return TicketsApplication.instance().getApiClient()
                        .placeOrder(order, invoice, email, endStationId, null, sendMonthly, false);
            }
        }).addCallback(new ActivityFutureCallback<TicketOrderResponse>(this) {
            @Override
            protected void handleResult(TicketOrderResponse response) {
                if (response == null || ApiResponse.Status.FAILURE.equals(response.getStatus())) {
                    payWhenPlaced = false;
                    buyButton.showMessage(response != null && response.getMessage() != null
                            ? response.getMessage() : getString(StringRes.error_making_order));
                    return;
                }
                placedOrder = response;
                buyButton.showPrice(formatPrice(response.getTotalPrice()), getString(StringRes.buy_ticket), true);
                if (payWhenPlaced) {
                    payWhenPlaced = false;
                    pay();
                }
            }

            @Override
            protected void handleError(Throwable ex) {
                payWhenPlaced = false;
                buyButton.showMessage(getString(StringRes.error_getting_price));
                logException(getString(StringRes.error_making_order), ex);
            }
        });
    }

    public static String formatPrice(float price) {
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
        pay();
    }

    /** Hands the placed order's reference and mobile token to payment. */
    public final void pay() {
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
            aliases = new LinkedHashMap<>(storage.getAliases());
        } catch (StorageException e) {
            aliases = new LinkedHashMap<>();
        }
        FavoriteBase defaultEntry = (FavoriteBase) aliases.remove("defaultAliasData");
        FavoriteBase defaultAlias = defaultEntry == null ? null : (FavoriteBase) aliases.get(defaultEntry.getStationName());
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
        openTickets(orderId != null ? orderId : reference);
    }

    /** The tickets tab polls the backend for the tickets of the paid order. */
    public final void openTickets(String orderId) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("startTicketsActivity", orderId);
        startActivity(intent);
        finish();
    }
}
