/*
 * Holds a d_2.e_2 handler and, when a receives an error code, status and bundle, passes them
 * together with that handler to payment.d_2.u; create builds one instance per handler.
 */
package app.payment.callbacks;

import android.os.Bundle;

import samsungpay.ipc.ErrorCode;

public final class PaymentResultCallback implements com.samsung.android.sdk.samsungpay.v2.d_2.b_2 {
  public final com.samsung.android.sdk.samsungpay.v2.payment.d_2.e_2 handler;
  
  public PaymentResultCallback(com.samsung.android.sdk.samsungpay.v2.payment.d_2.e_2 handler) {
    this.handler = handler;
  }
  
  
  public static com.samsung.android.sdk.samsungpay.v2.d_2.b_2 create(com.samsung.android.sdk.samsungpay.v2.payment.d_2.e_2 handler) {
    return new PaymentResultCallback(handler);
  }

  
  @Override
  public void a(ErrorCode errorCode, int status, Bundle data) {
    com.samsung.android.sdk.samsungpay.v2.payment.d_2.u(handler, errorCode, status, data);
  }
}
