/*
 * Stand-in for Google Play services (the wallet and base libraries; no registry here serves them):
 * only the members that app.googlepay calls. This host has no Play services: they report themselves
 * as missing, and no Google Pay sheet is shown, so no payment is made.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
