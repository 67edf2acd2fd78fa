/*
 * Hosts a TicketsFragment in the buy container, built either from a Purchase2 passed in the intent
 * or from an order key, and gives the container focus each time the activity resumes.
 */
package com.albedor.android.wemlin.tickets.ui.tickets;

import android.os.Bundle;
import android.view.View;

import app.main.BaseToolbarActivity;
import app.purchase.model.Purchase2;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.ViewIds;
import tickets.ui.TicketsFragment;

public class TicketsActivity extends BaseToolbarActivity {
    
    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_tickets;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(StringRes.ticket_purchased_in_progress);
        
        Purchase2 listOfTickets = (Purchase2) getIntent().getSerializableExtra("listOfTickets");
        String orderKey = getIntent().getStringExtra("orderKey");
        // A passed purchase takes precedence. The order key is used only when listOfTickets is
        // absent, and it is null if the caller sent neither.
        TicketsFragment t = listOfTickets != null ?
                TicketsFragment.newInstanceFrom(listOfTickets) :
                TicketsFragment.newInstanceFor(orderKey);
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.buyContainer, t)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        

        View container = findViewById(ViewIds.buyContainer);
        container.requestFocus();
    }
}
