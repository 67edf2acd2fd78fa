/*
 * Adapts a ResponseListener to the b_2 callback: each call of a hands the error kind, code and
 * extras, together with the held listener, to the static k method of f_2.
 */
package samsungpay.ipc;

import android.os.Bundle;

public final class ResultCallback implements com.samsung.android.sdk.samsungpay.v2.d_2.b_2 {
    public final ResponseListener listener;

    public static com.samsung.android.sdk.samsungpay.v2.d_2.b_2 create(final ResponseListener listener) {
        return new ResultCallback(listener);
    }

    public ResultCallback(final ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(final ErrorCode error, final int code, final Bundle extras) {
        com.samsung.android.sdk.samsungpay.v2.f_2.k(listener, error, code, extras);
    }
}
