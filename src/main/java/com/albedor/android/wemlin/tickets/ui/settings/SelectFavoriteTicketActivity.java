/*
 * Lets the user pick a favourite ticket type and returns it to the caller as the activity result.
 * onCreate loads the available ticket types on a background task and drops the first type that
 * reports itself special. The list then appears on the main thread. A click puts the chosen type
 * and the caller's tileIndex into the result intent and finishes. An empty list or a failed load
 * shows a full-height "no tickets" message instead.
 */
package com.albedor.android.wemlin.tickets.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albedor.android.girders.core.concurrent.tasks.BackgroundTasks;
import com.albedor.android.wemlin.tickets.AppRegistry;
import com.albedor.android.wemlin.tickets.R;
import com.albedor.android.wemlin.tickets.domain.ticket.model.SpecialTicketType;
import com.albedor.android.wemlin.tickets.domain.ticket.model.TicketType;
import com.albedor.android.wemlin.tickets.ui.base.BaseActivity;
import com.albedor.android.wemlin.tickets.ui.base.callback.StationCallback;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Activity for displaying all available tickets.
 */
public class SelectFavoriteTicketActivity extends BaseActivity {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_list);
        final ListView listView = (ListView) findViewById(R.id.listView);

        // The spinner stays visible until the background load reports success or failure.
        final View progressBar = findViewById(R.id.fullSizeProgress);
        progressBar.setVisibility(View.VISIBLE);
        // The ticket service call runs off the main thread, and its result is handed to the
        // StationCallback below.
        BackgroundTasks.getInstance().submit(new Callable<List<TicketType>>() {
            @Override
            public List<TicketType> call() throws Exception {
                return loadTicketTypes();
            }

            public List<TicketType> loadTicketTypes() throws Exception {
                List<TicketType> ticketTypes = AppRegistry.getComponent().getTicketService().getAvailableTicketTypes();
                // leave out the first special ticket type
                for (TicketType ticketType : ticketTypes) {
                    if (ticketType instanceof SpecialTicketType) {
                        SpecialTicketType specialTicketType = (SpecialTicketType) ticketType;
                        if (specialTicketType.isSpecial()) {
                            ticketTypes.remove(ticketType);
                            // Leaving the loop right after remove keeps the for-each iterator from
                            // advancing over a list it has just changed, which would throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                }
                return ticketTypes;
            }
        }).then(new StationCallback(this) {
            @Override
            public void onSuccess(final Object tickets) {
                showTickets((List) tickets);
            }

            public void showTickets(List<TicketType> tickets) {

                // Both the spinner and the empty view are hidden first, and the branch below
                // decides which one reappears.
                progressBar.setVisibility(View.GONE);
                findViewById(R.id.list_empty).setVisibility(View.GONE);

                // A null or empty list goes to the empty state, the same as a load error.
                if (tickets != null && tickets.size() > 0) {
                    ListAdapter listAdapter = new TicketTypeAdapter(SelectFavoriteTicketActivity.this, R.layout.list_item, tickets);
                    listView.setAdapter(listAdapter);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                            // Reads the clicked row back from the adapter by its position.
                            final TicketType selectedTicket = (TicketType) listView.getAdapter().getItem(position);

                            final Intent data = new Intent();
                            data.putExtra("favoriteTicket", selectedTicket);
                            // Echoes the tileIndex the caller passed in, or 0 if it is absent,
                            // alongside the chosen ticket.
                            data.putExtra("tileIndex", getIntent().getIntExtra("tileIndex", 0));
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    });
                }
                else {
                    showEmptyState(progressBar, listView);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A load error shows the same "no tickets available" message as an empty result,
                // with no separate error text.
                showEmptyState(progressBar, listView);
            }
        });
    }

    /**
     * Sets the empty container to full height and makes it the list's empty view. The cast to
     * LinearLayout.LayoutParams assumes the container sits inside a LinearLayout.
     */
    private void showEmptyState(final View progressBar, final ListView listView) {
        progressBar.setVisibility(View.GONE);
        final View emptyStateContainer =  findViewById(R.id.list_empty);
        emptyStateContainer.setVisibility(View.VISIBLE);
        final TextView textView = (TextView) emptyStateContainer.findViewById(R.id.list_empty_text);
        textView.setText(R.string.no_tickets_available);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyStateContainer.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        listView.setEmptyView(emptyStateContainer);
    }


}
