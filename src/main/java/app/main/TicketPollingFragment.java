/*
 * Shows a purchase's tickets. With an order id, it polls the server for that order, retrying once
 * a second through a Handler. Otherwise it shows a passed purchase, or reads stored purchases and
 * listens for a tickets-retrieved broadcast. Each poll runs on the task executor; a non-empty
 * result is saved and passed to updateUi. An empty or failed poll schedules another with one fewer
 * attempt, and at zero the stored purchases load, with failure reported for an order. The flags
 * pollingComplete, pollingFailed and retrievingPurchase govern later calls. Subclasses render
 * through updateUi and can swap the view ids.
 */
package app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.albedor.android.wemlin.tickets.ui.base.NoTicketsView;

import api.response.ItemsResponse;

import app.callback2.ActivityFutureCallback;
import app.purchase.model.Purchase2;
import app.rating.RatingStorage;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.storage2.StorageException;
import app.text.MessageUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import com.google.common.collect.Lists;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import tasks.TaskExecutor;

public abstract class TicketPollingFragment extends RedirectingFragment {
    /**
     * Set once polling ends, whether it succeeded or not; after that, pollTickets only reloads
     * storage.
     */
    public boolean pollingComplete = false;
    /**
     * Set only when an order poll runs out of attempts, and it stops loadFromStorage from starting
     * another retrieval.
     */
    public boolean pollingFailed   = false;
    public View    progressView;
    /**
     * The remaining attempt count travels in Message.what, so a delayed message resumes
     * pollTickets with it. The no-Looper constructor binds the handler to the looper of the thread
     * that creates the fragment.
     */
    public Handler pollHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message message) {
            pollTickets(message.what);
            return true;
        }
    });

    /**
     * True while polling for a specific order; it decides whether running out of attempts counts
     * as a failure.
     */
    public boolean  retrievingPurchase = false;
    public String   orderId;
    public Purchase2 purchase;
    public MenuItem               doneMenuItem;
    public MenuItem               refreshMenuItem;
    public NoTicketsView          noTicketsView;
    public AlertDialog progressDialog;
    /**
     * Gets an action score of 5 each time a poll returns purchases.
     */
    public RatingStorage ticketStore;

    /**
     * Registered in onResume only on the storage path and unregistered in onPause. A missing
     * result extra is treated as a communication error: a toast appears and the empty view is
     * shown.
     */
    public BroadcastReceiver ticketsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            StringBuilder sb = new StringBuilder();
            sb.append("Received intent: ").append(intent.getAction());

            ItemsResponse result = (ItemsResponse) intent
                    .getSerializableExtra(
                            "com.albedor.android.wemlin.tickets.TICKETS_RESULT");

            updateRefreshMenu(false);

            if (result == null) {
                showProgress(false);

                Toast
                        .makeText(getActivity().getApplicationContext(),
                                  getString(StringRes.error_communication_message),
                                  Toast.LENGTH_LONG)
                        .show();

                showNoTicketsView(true);
                return;
            }

            List<Purchase2> tickets = result.getItems();

            updateUi(tickets);
        }
    };

    /**
     * Stores the order id and purchase as arguments on the supplied fragment for onCreate to read
     * back, then returns that same object, so the caller picks the subclass.
     */
    public static TicketPollingFragment newInstance(String orderId, Purchase2 purchase,
            TicketPollingFragment newTicketsFragment) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putSerializable("purchase", purchase);

        newTicketsFragment.setArguments(bundle);
        if (!TicketsApplication.instance().hasLegacyId()) {
            StringBuilder sb = new StringBuilder();
            sb.append("New tickets fragment: orderId: ").append(orderId).append(", tickets: ")
                    .append(purchase != null ? purchase.getTickets().size() : "null");

        }

        return newTicketsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            purchase = (Purchase2) bundle.getSerializable("purchase");
        }

        setOrderIdValue(orderId);
        // A non-null order id means this screen waits for that purchase to appear on the server.
        retrievingPurchase = getOrderId() != null;

        ticketStore = TicketsApplication.instance().getCacheDatabase();

    }

    @Override
    public final void onViewCreated(View view, @SuppressWarnings("UnusedParameters") Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View root = getView();

        // With an order id, the blank view replaces the inline progress, and progress is shown by
        // the retrieving dialog instead.
        int progressViewId = getOrderId() == null ? getProgressViewId() : getBlankViewId();

        progressView = (View) root.findViewById(progressViewId);
        progressView.setVisibility(View.VISIBLE);
        noTicketsView = (NoTicketsView) root.findViewById(getNoTicketsViewId());
        setNoTicketsMessage(app.resources2.StringRes.no_tickets_available);
    }

    public int getNoTicketsViewId() {
        return ViewIds.no_tickets;
    }

    public int getBlankViewId() {
        return ViewIds.fullSizeBlank;
    }

    public int getProgressViewId() {
        return ViewIds.fullSizeProgress;
    }

    /**
     * Hook for subclasses to render purchases. The poll and storage paths always pass a non-empty
     * list; the broadcast passes whatever the response holds.
     */
    public void updateUi(List<Purchase2> purchases) {

        StringBuilder sb = new StringBuilder();
        sb.append("OrderID updateUiParent: ").append(orderId);
        sb.append("Update UI with ")
                .append(purchases != null ? purchases.size() : null).append(" purchases");

    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderIdValue(String orderId) {
        StringBuilder sb = new StringBuilder();
        sb.append("OrderID setOrderId: ").append(orderId);
        this.orderId = orderId;
    }

    public Purchase2 getPurchase() {
        return purchase;
    }

    @Override
    public void onPause() {
        if (ticketsReceiver != null) {
            LocalBroadcastManager.getInstance(TicketsApplication.instance().getApplicationContext())
                    .unregisterReceiver(ticketsReceiver);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume picks one source: polling for an order, a passed purchase, stored purchases,
        // or one server poll when a subclass skips storage. Once pollingComplete is set,
        // pollTickets only reloads storage, so a later resume does not poll again.
        if (getOrderId() != null) {
            retrievingPurchase = true;
            // 60 attempts spaced 1000 ms apart keep trying for about a minute, plus request time.
            pollTickets(60);
        } else if (this.purchase != null) {
            List<Purchase2> purchases = Lists.asList(purchase, new Purchase2[0]);
            updateUi(purchases);
        } else {
            if (shouldReadStorage()) {
                LocalBroadcastManager.getInstance(TicketsApplication.instance().getApplicationContext())
                        .registerReceiver(ticketsReceiver, new IntentFilter(
                                "com.albedor.android.wemlin.tickets.TICKETS_RETRIEVED"));
                loadFromStorage();
            } else {
                retrievingPurchase = false;
                // One attempt with retrievingPurchase false, so if it comes back empty, storage is
                // reloaded without any failure being reported.
                pollTickets(1);
            }
        }
    }

    /**
     * Subclasses return false to fetch from the server instead of storage. The value also decides
     * whether an empty or failed storage read shows the empty view and whether refresh is offered.
     */
    public boolean shouldReadStorage() {
        return true;
    }

    /**
     * attempts is the number of requests left. The method returns if the activity is gone, so a
     * delayed retry that arrives after the screen closes does nothing.
     */
    public final void pollTickets(final int attempts) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (pollingComplete) {
            loadFromStorage();
        } else {
            showProgress(true);
            showRetrievingDialog(retrievingPurchase);

            if (attempts > 0) {
                TaskExecutor.getInstance()
                        .submit(new Callable<List<Purchase2>>() {
                            @Override
                            public List<Purchase2> call()
                                    throws StorageException, IOException {
                                StringBuilder sb = new StringBuilder();
                                sb.append(attempts).append(" pooling tickets from server");

                                List<Purchase2> purchases = TicketsApplication.instance()
                                        .getApiClient().listTickets(getOrderId()).getItems();

                                // Only a non-empty result is saved and scored; an empty one is
                                // returned and counts as a miss.
                                if (purchases != null && purchases.size() > 0) {
                                    TicketsApplication.instance().getTicketApi().savePurchases(purchases);
                                    getTicketStore(TicketPollingFragment.this).addActionScore(5);
                                }
                                return purchases;
                            }
                        }).addCallback(new ActivityFutureCallback<List<Purchase2>>(getActivity()) {
                    @Override
                    protected void handleError(Throwable e) {
                        // Any exception, for example an IOException from the request, costs one
                        // attempt and retries after 1000 ms.
                        pollDelayed(attempts - 1, 1000);
                    }

                    @Override
                    protected void handleResult(List<Purchase2> purchases) {
                        if (purchases != null && purchases.size() > 0) {
                            TicketsApplication.instance().setMigrationDone(false);
                            StringBuilder sb = new StringBuilder();
                            sb.append("Got ").append(purchases.size())
                                    .append(" purchases from server.");


                            updateUi(purchases);
                            updateRefreshMenu(false);
                            // From here on, a later pollTickets or resume only reloads storage.
                            pollingComplete = true;
                            pollingFailed = false;

                            if (doneMenuItem != null) {
                                doneMenuItem.setVisible(false);
                            }

                            getActivity().setTitle(StringRes.ticket_purchased_successfully);
                        } else {
                            // An empty answer retries with one fewer attempt. Starting from 60,
                            // the sixtieth empty answer calls pollTickets(0), which ends polling.
                            pollDelayed(attempts - 1, 1000);
                        }
                    }
                });
            } else {
                // No attempts left: polling ends and stored purchases are shown. Only an order
                // poll also sets pollingFailed, shows the done item and reports the error.
                Log.e("PullingFragment", "Failed to get tickets from server.");

                pollingComplete = true;
                updateRefreshMenu(false);
                showRetrievingDialog(false);
                loadFromStorage();

                if (retrievingPurchase) {
                    pollingFailed = true;

                    if (doneMenuItem != null) {
                        doneMenuItem.setVisible(true);
                    }

                    MessageUtils.showMessage(getActivity(),
                                             getString(StringRes.error_getting_tickets_after_purchase));
                    getActivity().setTitle(StringRes.ticket_purchase_failed);
                }
            }
        }
    }

    /**
     * Queues the retry with the attempt count as the message code. If the handler refuses the
     * message, as it does when its looper is quitting, polling runs again at once without the
     * delay.
     */
    public final void pollDelayed(int attempts, long delay) {

        boolean handlerResult = pollHandler.sendEmptyMessageDelayed(attempts, delay);
        if (!handlerResult) {
            pollTickets(attempts);
        }
    }

    /**
     * Reads saved purchases on the executor and shows them if there are any. Unless an order poll
     * has failed, it then sets the refresh item and asks the application to retrieve tickets, on
     * success and on error alike.
     */
    public final void loadFromStorage() {
        TaskExecutor.getInstance()
                .submit(new Callable<List<Purchase2>>() {
                    @Override
                    public List<Purchase2> call() {
                        return TicketsApplication.instance().getTicketApi()
                                .getPurchases();
                    }
                }).addCallback(new ActivityFutureCallback<List<Purchase2>>(getActivity()) {
            @Override
            protected void handleError(Throwable error) {

                // A storage error shows the empty view only for subclasses that don't read
                // storage.
                if (!shouldReadStorage()) {
                    showNoTicketsView(true);
                }

                if (!pollingFailed) {
                    updateRefreshMenu(shouldReadStorage());
                    TicketsApplication.instance().retrieveTickets();
                }
            }

            @Override
            protected void handleResult(List<Purchase2> purchases) {
                boolean shouldReadStorage = shouldReadStorage();
                if (purchases != null && purchases.size() > 0) {
                    Purchase2 purchase = purchases.get(0);

                    StringBuilder sb = new StringBuilder();
                    sb.append(purchases.size())
                            .append(" purchases read from storage. Last purchase has ")
                            .append(purchase.getTickets().size())
                            .append(" tickets.");

                    updateUi(purchases);
                } else {
                    // Likewise, an empty read shows the empty view only when storage is not the
                    // source.
                    if (!shouldReadStorage) {
                        showNoTicketsView(true);
                    }
                }

                if (!pollingFailed) {
                    updateRefreshMenu(shouldReadStorage);
                    TicketsApplication.instance().retrieveTickets();
                }
            }
        });
    }

    public void setNoTicketsMessage(int messageResourceId) {
        noTicketsView.setText(TicketsApplication.instance().getResources().getString(messageResourceId));
    }

    public void showProgress(boolean show) {

        StringBuilder sb =
                new StringBuilder();
        sb.append("Show progress bar: ").append(show);

        if (progressView != null) {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Showing the empty view also hides progress and the retrieving dialog; progressView must
     * already be found.
     */
    public void showNoTicketsView(boolean show) {
        if (show) {
            progressView.setVisibility(View.GONE);
            showRetrievingDialog(false);
        }
        noTicketsView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Refresh can be shown only while progress is hidden and the done item is not visible;
     * otherwise it is forced hidden. doneMenuItem must be set whenever refreshMenuItem is.
     */
    public void updateRefreshMenu(boolean show) {
        if (refreshMenuItem != null) {
            if (progressView != null && progressView.getVisibility() != View.VISIBLE
                    && !doneMenuItem.isVisible()) {
                refreshMenuItem.setVisible(show);
            } else {
                refreshMenuItem.setVisible(false);
            }
        }
    }

    /**
     * The blocking dialog appears only for an order that is still being polled, and any other call
     * dismisses it. Cancelling it acts as a back press on the activity.
     */
    public void showRetrievingDialog(boolean show) {
        if (show && getOrderId() != null && !pollingComplete) {
            if (progressDialog == null) {
                String message = getString(StringRes.retrieving_ticket) + "\n" +
                        getString(StringRes.please_wait);

                progressDialog = MessageUtils.showProgressDialog(getActivity(), message);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        FragmentActivity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            activity.onBackPressed();
                        }
                    }
                });
            } else {
                progressDialog.show();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    static RatingStorage getTicketStore(TicketPollingFragment ticketPollingFragment) {
        return ticketPollingFragment.ticketStore;
    }
}
