package com.albedor.android.wemlin.tickets.migration;

public final class R {

    private R() {

    }
}
