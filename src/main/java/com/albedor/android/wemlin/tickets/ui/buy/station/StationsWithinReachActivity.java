/*
 * The same station screen as its parent, with the select-station title set after the parent's
 * setup.
 */
package com.albedor.android.wemlin.tickets.ui.buy.station;

import android.os.Bundle;

import app.resources2.StringRes;

public class StationsWithinReachActivity extends StationsActivity{
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenTitle(StringRes.select_station);
    }
}
