/*
 * Stand-in for Google Play services (the wallet and base libraries; no registry here serves them):
 * only the members that app.googlepay calls. This host has no Play services: they report themselves
 * as missing, and no Google Pay sheet is shown, so no payment is made.
 */
package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class AutoResolveHelper {
    /** Would show the Google Pay sheet; there is none here, so nothing is shown and nothing paid. */
    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
    }
}
