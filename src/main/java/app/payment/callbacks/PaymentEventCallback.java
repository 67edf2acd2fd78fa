/*
 * Holds a d_2.d_3 handler and, when a receives an error code, status and bundle, passes them
 * together with that handler to payment.d_2.s; create makes a new instance for each handler.
 */
package app.payment.callbacks;

import android.os.Bundle;

import samsungpay.ipc.ErrorCode;

public final class PaymentEventCallback implements com.samsung.android.sdk.samsungpay.v2.d_2.b_2 {
  public final com.samsung.android.sdk.samsungpay.v2.payment.d_2.d_3 handler;
  
  public PaymentEventCallback(com.samsung.android.sdk.samsungpay.v2.payment.d_2.d_3 handler) {
    this.handler = handler;
  }
  
  
  public static com.samsung.android.sdk.samsungpay.v2.d_2.b_2 create(com.samsung.android.sdk.samsungpay.v2.payment.d_2.d_3 handler) {
    return new PaymentEventCallback(handler);
  }

  
  @Override
  public void a(ErrorCode errorCode, int status, Bundle data) {
    com.samsung.android.sdk.samsungpay.v2.payment.d_2.s(handler, errorCode, status, data);
  }
}
