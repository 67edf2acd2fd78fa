/*
 * Stand-in for the Samsung Pay SDK (not served by any registry here), with the obfuscated internal
 * names that samsungpay.ipc and app.payment.callbacks call. No Samsung Pay app exists on this host:
 * its service is never bound, so these callbacks are never reached.
 */
package com.samsung.android.sdk.samsungpay.v2.payment;

import android.os.Bundle;
import android.os.IInterface;

import com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet;
import com.samsung.android.sdk.samsungpay.v2.service.RequestType;

import samsungpay.ipc.ErrorCode;

/** The payment manager's requests to the service. */
public class d_2 {
    /** A payment request. */
    public static class f_2 {
    }

    /** Receives payment events. */
    public interface d_3 {
    }

    /** Receives payment results. */
    public interface e_2 {
    }

    public static void r(d_2 manager, f_2 request, IInterface service, com.samsung.android.sdk.samsungpay.v2.d_2 stub) {
    }

    public static void s(d_3 handler, ErrorCode error, int status, Bundle data) {
    }

    public static void t(d_2 manager, RequestType[] types, Object listener, IInterface service,
                         com.samsung.android.sdk.samsungpay.v2.d_2 stub) {
    }

    public static void u(e_2 handler, ErrorCode error, int status, Bundle data) {
    }

    public static void v(CustomSheet sheet, IInterface service, com.samsung.android.sdk.samsungpay.v2.d_2 stub) {
    }

    public static void w(ErrorCode error, int status, Bundle data) {
    }
}
