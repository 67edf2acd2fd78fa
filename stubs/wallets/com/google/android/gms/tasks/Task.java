/*
 * Stand-in for Google Play services (the wallet and base libraries; no registry here serves them):
 * only the members that app.googlepay calls. This host has no Play services: they report themselves
 * as missing, and no Google Pay sheet is shown, so no payment is made.
 */
package com.google.android.gms.tasks;

/** The pending outcome of a Play services call. */
public class Task<T> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    /** Why the call failed; null when it did not. */
    public Exception getException() {
        return exception;
    }
}
