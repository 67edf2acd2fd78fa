/*
 * Shows the ticket types a user may pick as a favourite and hands the picked one back to the
 * calling activity as a result. onCreate wires a RecyclerView to the adapter, shows a full-size
 * progress view and loads the types with loadAvailableTicketTypes on the task executor. The
 * callback then either fills the adapter or shows the empty view through showNoTickets. The
 * adapter holds returnFavoriteTicket as its callback, so a ticket passed to it ends the screen
 * with RESULT_OK.
 */
package com.albedor.android.wemlin.tickets.ui.settings.selectfavoriteticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.BaseToolbarActivity;
import app.order.model.ShortTripTicket;
import app.order.model.Ticket2;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.callback2.ActivityFutureCallback;
import app.tickets.TicketTypeAdapter;
import kotlin.Unit;
import tasks.TaskExecutor;
import decoration.ItemSpacingDecoration;

import java.util.List;

public class SelectFavoriteTicketActivity extends BaseToolbarActivity {

    /**
     * Built at field initialisation from a method reference, so the adapter is ready before
     * onCreate attaches it to the RecyclerView.
     */
    public final TicketTypeAdapter adapter = new TicketTypeAdapter(this::returnFavoriteTicket);


    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_purchase_list;
    }

    /**
     * Runs on the task executor. It removes only the first ShortTripTicket whose getShortTrip() is
     * true. The break right after remove() is required, because going on with the for-each over a
     * list just changed by remove() risks a ConcurrentModificationException.
     */
    public static List<Ticket2> loadAvailableTicketTypes() {
        // The list from the tickets display is edited in place by the loop below and returned as
        // is.
        List<Ticket2> allTicketTypes = TicketsApplication.instance().getTicketsDisplay().getAvailableTicketTypes();
        // drop the first short-trip ticket type from the offered types
        for (Ticket2 aTicketType : allTicketTypes) {
            if (aTicketType instanceof ShortTripTicket && ((ShortTripTicket)aTicketType).getShortTrip()) {
                allTicketTypes.remove(aTicketType);
                break;
            }
        }
        return allTicketTypes;
    }

    /**
     * The result holds "favoriteTicket" and "tileIndex". "tileIndex" echoes the incoming extra, or
     * 0 when the caller sent none. Returns null because the Unit carries no value.
     */
    public final Unit returnFavoriteTicket(Ticket2 ticket) {
        Intent data = new Intent();
        data.putExtra("favoriteTicket", ticket);
        data.putExtra("tileIndex", getIntent().getIntExtra("tileIndex", 0));
        setResult(RESULT_OK, data);
        finish();
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(StringRes.select_favorite_ticket_type);

        RecyclerView recyclerView = findViewById(ViewIds.recyclerView);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(getApplicationContext(), 0, 1, 0, 0));
        recyclerView.setAdapter(adapter);

        View progressBar = findViewById(ViewIds.fullSizeProgress);
        // Stays visible until the background load reports a result or an error, and both paths
        // hide it.
        progressBar.setVisibility(View.VISIBLE);
        TaskExecutor.instance().submit(SelectFavoriteTicketActivity::loadAvailableTicketTypes).addCallback(
                new ActivityFutureCallback<List<Ticket2>>(this) {
                    @Override
                    public void handleError(Throwable t) {
                        showNoTickets(progressBar);
                    }

                    @Override
                    public void handleResult(List<Ticket2> tickets) {
                        populate(tickets);
                    }

                    // Hides the empty view first, so a non-empty result replaces an earlier empty
                    // state; a null or empty list falls back to showNoTickets, which shows it
                    // again.
                    public void populate(List<Ticket2> tickets) {
                        progressBar.setVisibility(View.GONE);
                        findViewById(ViewIds.list_empty).setVisibility(View.GONE);
                        if (tickets == null || tickets.isEmpty()) {
                            showNoTickets(progressBar);
                            return;
                        }
                        adapter.submitList(tickets);
                    }
                });

    }

    public final void showNoTickets(View progressBar) {
        progressBar.setVisibility(View.GONE);
        final View emptyView = findViewById(ViewIds.list_empty);
        emptyView.setVisibility(View.VISIBLE);
        ((TextView) emptyView.findViewById(ViewIds.list_empty_text)).setText(StringRes.no_tickets_available);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, letting the empty view fill its parent's
        // height.
        emptyView.getLayoutParams().height = -1;
        // Replaces any earlier rows with no list, so the empty message is the only content.
        adapter.submitList(null);
    }
}
