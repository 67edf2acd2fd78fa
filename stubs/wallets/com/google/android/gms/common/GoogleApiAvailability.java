/*
 * Stand-in for Google Play services (the wallet and base libraries; no registry here serves them):
 * only the members that app.googlepay calls. This host has no Play services: they report themselves
 * as missing, and no Google Pay sheet is shown, so no payment is made.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always SERVICE_MISSING here, ignoring the context; the real check can return SUCCESS.
        return ConnectionResult.SERVICE_MISSING;
    }
}
