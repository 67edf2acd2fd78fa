/*
 * Holds a detector, an error kind, a code and extras, fixed at creation, so they can be posted as
 * a Runnable; run passes all four unchanged to the static e method of d_2.
 */
package samsungpay.ipc;

import android.os.Bundle;

public final class ErrorCallbackRunnable implements Runnable {
    public final com.samsung.android.sdk.samsungpay.v2.d_2 detector;
    public final ErrorCode error;
    public final int code;
    public final Bundle extras;

    /**
     * Has the same effect as the constructor but returns the plain Runnable type for posting.
     */
    public static Runnable create(final com.samsung.android.sdk.samsungpay.v2.d_2 detector, final ErrorCode error, final int code, final Bundle extras) {
        return new ErrorCallbackRunnable(detector, error, code, extras);
    }

    public ErrorCallbackRunnable(final com.samsung.android.sdk.samsungpay.v2.d_2 detector, final ErrorCode error, final int code, final Bundle extras) {
        this.detector = detector;
        this.error = error;
        this.code = code;
        this.extras = extras;
    }

    @Override
    public void run() {
        com.samsung.android.sdk.samsungpay.v2.d_2.e(detector, error, code, extras);
    }
}
