/*
 * Stand-in for Google Play services (the wallet and base libraries; no registry here serves them):
 * only the members that app.googlepay calls. This host has no Play services: they report themselves
 * as missing, and no Google Pay sheet is shown, so no payment is made.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;

public class PaymentsClient {
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        // Always a failed task, ignoring the request, unlike the real client.
        return new Task<>(new IllegalStateException("Google Play services are not available."));
    }
}
