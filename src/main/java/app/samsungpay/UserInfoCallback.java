/*
 * Binder interface for receiving user-info results from a remote service across processes. Stub is
 * the receiving side. onTransact checks the interface descriptor and unmarshals the Parcel. It
 * dispatches transaction 1 to onUserInfoReceived and transaction 2 to onResultReceived, then
 * writes an empty success reply.
 */
package app.samsungpay;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UserInfoCallback extends IInterface {
    void onResultReceived(int errorCode, Bundle result);

    void onUserInfoReceived(final Bundle receiveOptions);

    abstract class Stub extends Binder implements UserInfoCallback {
        public Stub() {
            // The descriptor must match the sender's exactly, since enforceInterface rejects any
            // other.
            this.attachInterface(this, "com.samsung.android.sdk.samsungpay.v2.service.ISUserInfoCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int arg) throws RemoteException {
            switch (code) {
                case 1598968902: {
                    // Answers a descriptor query by writing the descriptor into the reply.
                    reply.writeString("com.samsung.android.sdk.samsungpay.v2.service.ISUserInfoCallback");
                    return true;
                }
                case 1: {
                    data.enforceInterface("com.samsung.android.sdk.samsungpay.v2.service.ISUserInfoCallback");
                    Bundle result = null;
                    // An int flag precedes the Bundle: zero means null was sent; otherwise the
                    // Bundle follows.
                    if (data.readInt() != 0) {
                        result = Bundle.CREATOR.createFromParcel(data);
                    }

                    this.onUserInfoReceived(result);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.samsung.android.sdk.samsungpay.v2.service.ISUserInfoCallback");
                    // Field order must match the sender: error code, then the null flag, then the
                    // Bundle.
                    int errorCode = data.readInt();
                    Bundle result2 = null;
                    if (data.readInt() != 0) {
                        result2 = Bundle.CREATOR.createFromParcel(data);
                    }

                    this.onResultReceived(errorCode, result2);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, arg);
                }
            }
        }
    }
}
