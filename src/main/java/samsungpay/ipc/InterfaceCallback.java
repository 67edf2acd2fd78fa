/*
 * Implements the d_3 callback by holding one f_2 object and forwarding each call of a, with its
 * interface and detector, to the static j method of f_2. It adds no logic of its own, and any
 * RemoteException from j passes to the caller.
 */
package samsungpay.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public final class InterfaceCallback implements com.samsung.android.sdk.samsungpay.v2.d_2.d_3 {
    public final com.samsung.android.sdk.samsungpay.v2.f_2 service;

    public static com.samsung.android.sdk.samsungpay.v2.d_2.d_3 create(final com.samsung.android.sdk.samsungpay.v2.f_2 service) {
        return new InterfaceCallback(service);
    }

    public InterfaceCallback(final com.samsung.android.sdk.samsungpay.v2.f_2 service) {
        this.service = service;
    }

    @Override
    public void a(final IInterface iInterface, final com.samsung.android.sdk.samsungpay.v2.d_2 detector) throws RemoteException {
        com.samsung.android.sdk.samsungpay.v2.f_2.j(service, iInterface, detector);
    }
}
