/*
 * Stand-in for Google Play services (the wallet and base libraries; no registry here serves them):
 * only the members that app.googlepay calls. This host has no Play services: they report themselves
 * as missing, and no Google Pay sheet is shown, so no payment is made.
 */
package com.google.android.gms.wallet;

import android.content.Intent;

/** The payment data a Google Pay sheet returns; none is returned here. */
public class PaymentData {
    public static PaymentData getFromIntent(Intent data) {
        // Always null here, unlike the real method, which reads the payment data from the intent.
        return null;
    }

    public String toJson() {
        return null;
    }
}
