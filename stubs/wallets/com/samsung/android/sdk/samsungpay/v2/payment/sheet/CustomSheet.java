/*
 * Stand-in for the Samsung Pay SDK (not served by any registry here), with the obfuscated internal
 * names that samsungpay.ipc and app.payment.callbacks call. No Samsung Pay app exists on this host:
 * its service is never bound, so these callbacks are never reached.
 */
package com.samsung.android.sdk.samsungpay.v2.payment.sheet;

/** The content of the Samsung Pay payment sheet. */
public class CustomSheet {
}
