/*
 * Stand-in for the Samsung Pay SDK (not served by any registry here), with the obfuscated internal
 * names that samsungpay.ipc and app.payment.callbacks call. No Samsung Pay app exists on this host:
 * its service is never bound, so these callbacks are never reached.
 */
package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import samsungpay.ipc.ErrorCode;

/** A pending request to the Samsung Pay service. */
public class d_2 {

    /** Runs the request on the bound service interface. */
    public interface d_3 {
        void a(IInterface service, d_2 request) throws RemoteException;
    }

    /** Receives a failure of the request. */
    public interface b_2 {
        void a(ErrorCode error, int code, Bundle extras);
    }

    public static void e(d_2 request, ErrorCode error, int code, Bundle extras) {
    }

    public static void f(d_2 request, i_2 binder) {
    }
}
