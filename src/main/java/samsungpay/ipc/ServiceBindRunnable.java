/*
 * Pairs a d_2 detector with an i_2 object so the pair can be posted as a Runnable; run passes both
 * to the static f method of d_2 when it executes. The constructor and create set both final
 * fields.
 */
package samsungpay.ipc;

public final class ServiceBindRunnable implements Runnable {
    public final com.samsung.android.sdk.samsungpay.v2.d_2 detector;
    public final com.samsung.android.sdk.samsungpay.v2.i_2 callback;

    public static Runnable create(final com.samsung.android.sdk.samsungpay.v2.d_2 detector, final com.samsung.android.sdk.samsungpay.v2.i_2 callback) {
        return new ServiceBindRunnable(detector, callback);
    }

    public ServiceBindRunnable(final com.samsung.android.sdk.samsungpay.v2.d_2 detector, final com.samsung.android.sdk.samsungpay.v2.i_2 callback) {
        this.detector = detector;
        this.callback = callback;
    }

    @Override
    public void run() {
        com.samsung.android.sdk.samsungpay.v2.d_2.f(detector, callback);
    }
}
