/*
 * Stateless singleton implementing d_2 of i_2, whose method a turns an IBinder into an IInterface
 * by delegating to the static a method of b_2.a_2.
 */
package samsungpay.ipc;

import android.os.IBinder;
import android.os.IInterface;

public final class StubFactory implements com.samsung.android.sdk.samsungpay.v2.i_2.d_2 {
    public static final StubFactory INSTANCE = new StubFactory();

    public static com.samsung.android.sdk.samsungpay.v2.i_2.d_2 getInstance() {
        return StubFactory.INSTANCE;
    }

    @Override
    public IInterface a(final IBinder binder) {
        return com.samsung.android.sdk.samsungpay.v2.b_2.a_2.a(binder);
    }
}
