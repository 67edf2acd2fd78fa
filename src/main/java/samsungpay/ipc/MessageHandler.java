/*
 * Handler.Callback that routes every Message, together with the held service object, to the static
 * F method of i_2, and returns F's result as whether the message was handled.
 */
package samsungpay.ipc;

import android.os.Handler;
import android.os.Message;

public final class MessageHandler implements Handler.Callback {
    public final com.samsung.android.sdk.samsungpay.v2.i_2 service;

    public static Handler.Callback create(final com.samsung.android.sdk.samsungpay.v2.i_2 service) {
        return new MessageHandler(service);
    }

    public MessageHandler(final com.samsung.android.sdk.samsungpay.v2.i_2 service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(final Message message) {
        return com.samsung.android.sdk.samsungpay.v2.i_2.F(service, message);
    }
}
