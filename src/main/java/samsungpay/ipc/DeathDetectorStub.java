/*
 * Binder base that answers the interface-descriptor query with a fixed descriptor string and
 * passes every other transaction code to Binder's default handling, leaving other behavior to
 * subclasses. The constructor registers the same descriptor, so a queryLocalInterface lookup with
 * that string returns this object.
 */
package samsungpay.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DeathDetectorStub extends Binder implements IInterface {

    public DeathDetectorStub() {
        attachInterface(this, "com.samsung.android.sdk.samsungpay.v2.ISPartnerAppDeathDetector");
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.samsung.android.sdk.samsungpay.v2.ISPartnerAppDeathDetector");
                return true;
            }
            default: {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
