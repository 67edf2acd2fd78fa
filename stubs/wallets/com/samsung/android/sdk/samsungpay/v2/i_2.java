/*
 * Stand-in for the Samsung Pay SDK (not served by any registry here), with the obfuscated internal
 * names that samsungpay.ipc and app.payment.callbacks call. No Samsung Pay app exists on this host:
 * its service is never bound, so these callbacks are never reached.
 */
package com.samsung.android.sdk.samsungpay.v2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;

/** Binds the Samsung Pay service. */
public class i_2 {

    /** Turns the service's binder into its interface. */
    public interface d_2 {
        IInterface a(IBinder binder);
    }

    public static boolean F(i_2 binder, Message message) {
        return false;
    }
}
