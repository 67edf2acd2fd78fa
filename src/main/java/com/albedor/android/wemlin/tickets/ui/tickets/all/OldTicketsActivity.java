/*
 * Shows purchased tickets like TicketsActivity but titled as expired tickets; the title is set
 * after super.onCreate, so it replaces the one set there.
 */
package com.albedor.android.wemlin.tickets.ui.tickets.all;

import android.os.Bundle;

import com.albedor.android.wemlin.tickets.ui.tickets.TicketsActivity;

import app.resources2.StringRes;

public class OldTicketsActivity extends TicketsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(StringRes.expired_tickets);
    }

}
