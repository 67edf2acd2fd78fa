/*
 * Stand-in for the Samsung Pay SDK (not served by any registry here), with the obfuscated internal
 * names that samsungpay.ipc and app.payment.callbacks call. No Samsung Pay app exists on this host:
 * its service is never bound, so these callbacks are never reached.
 */
package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;
import android.os.IInterface;

import samsungpay.ipc.ErrorCode;
import samsungpay.ipc.ResponseListener;

/** The partner-app side of the Samsung Pay service. */
public class f_2 {
    public static void j(f_2 service, IInterface iInterface, d_2 request) {
    }

    public static void k(ResponseListener listener, ErrorCode error, int code, Bundle extras) {
    }
}
