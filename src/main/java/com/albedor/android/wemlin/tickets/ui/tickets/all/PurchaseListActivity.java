/*
 * Lists past purchases that still contain an expired ticket and opens one in OldTicketsActivity
 * when the adapter calls openOldTickets. onCreate loads purchases from the ticket API on the task
 * executor and filters them there. The callback then either fills the adapter with replaceItems or
 * shows the empty view through showNoTickets. A full-size progress view covers the list until
 * either path hides it.
 */
package com.albedor.android.wemlin.tickets.ui.tickets.all;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback2.ActivityFutureCallback;
import app.main.BaseToolbarActivity;
import app.purchase.model.Purchase2;
import app.purchase.model.StampTicket;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import kotlin.Unit;
import ui.purchaselist.PurchaseListAdapter;
import tasks.TaskExecutor;
import decoration.ItemSpacingDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class PurchaseListActivity extends BaseToolbarActivity {

    public PurchaseListAdapter adapter = new PurchaseListAdapter(new ArrayList<>(), this::openOldTickets);

    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_purchase_list;
    }

    public final Unit openOldTickets(Purchase2 purchase) {
        Intent intent = new Intent(this, OldTicketsActivity.class);
        // The purchase is passed under listOfTickets, which TicketsActivity reads so that the
        // fragment is built from it rather than from an order key.
        intent.putExtra("listOfTickets", purchase);
        startActivity(intent);
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(StringRes.expired_tickets);

        RecyclerView recyclerView = findViewById(ViewIds.recyclerView);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(getApplicationContext(), 0, 1, 0, 0));
        recyclerView.setAdapter(adapter);
        
        View progressBar = findViewById(ViewIds.fullSizeProgress);
        progressBar.setVisibility(View.VISIBLE);
        TaskExecutor.instance().submit(new Callable<List<Purchase2>>() {
            @Override
            public List<Purchase2> call()  {
            List<Purchase2> tickets = TicketsApplication.instance().getTicketApi().getPurchases();
            List<Purchase2> result = new ArrayList<>();
            // skip stamp tickets without stamps and purchases without an expired ticket
            for (Purchase2 t : tickets) {
                // A purchase is kept when its first item is not a StampTicket, or is one with at
                // least one stamp; for example, a stamp ticket with an empty stamp list is skipped
                // before the expiry check.
                if (!(t.firstItem() instanceof StampTicket) || !((StampTicket)t.firstItem()).getStamps().isEmpty()) {
                    // Expiry is judged against the time of the load, so a purchase whose ticket
                    // expires while the list is open does not appear until the next load.
                    if (TicketsApplication.instance().getNotificationHelper().hasExpiredTicket(new Date(), t)) {
                        result.add(t);
                    }
                }
            }
            return result;
            }
        }).addCallback(
                new ActivityFutureCallback<List<Purchase2>>(this) {
                    @Override
                    public void handleError(Throwable t) {
                        showNoTickets(progressBar);
                    }

                    @Override
                    public void handleResult(List<Purchase2> tickets) {
                        populate(tickets);
                    }

                    public void populate(List<Purchase2> tickets) {
                        progressBar.setVisibility(View.GONE);
                        // Hides the empty view before choosing, so a non-empty result removes an
                        // earlier empty state; a null or empty list falls back to showNoTickets.
                        findViewById(ViewIds.list_empty).setVisibility(View.GONE);
                        if (tickets == null || tickets.isEmpty()) {
                            showNoTickets(progressBar);
                            return;
                        }
                        adapter.replaceItems(tickets);
                    }
                });
    }
    
    private void showNoTickets(View progressBar) {
        progressBar.setVisibility(View.GONE);
        final View emptyView = findViewById(ViewIds.list_empty);
        emptyView.setVisibility(View.VISIBLE);
        ((TextView) emptyView.findViewById(ViewIds.list_empty_text)).setText(StringRes.no_tickets_available);
        // -1 is MATCH_PARENT, so the empty view takes its parent's full height.
        emptyView.getLayoutParams().height = -1;
        adapter.replaceItems(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on each resume, including returns from OldTicketsActivity.
        TicketsApplication.instance().getTicketsRetrofit().trackScreen("Expired Tickets");
    }
}
