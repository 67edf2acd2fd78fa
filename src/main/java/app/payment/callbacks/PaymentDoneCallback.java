/*
 * Stateless d_2.b_2 callback shared through the one instance built in the static initializer; a
 * forwards the error code, status and bundle unchanged to payment.d_2.w.
 */
package app.payment.callbacks;

import android.os.Bundle;

import samsungpay.ipc.ErrorCode;

public final class PaymentDoneCallback implements com.samsung.android.sdk.samsungpay.v2.d_2.b_2 {
  public static final PaymentDoneCallback INSTANCE;
  
  static {
    PaymentDoneCallback instance = new PaymentDoneCallback();
    INSTANCE = instance;
  }
  
  
  public static com.samsung.android.sdk.samsungpay.v2.d_2.b_2 getInstance() {
    return PaymentDoneCallback.INSTANCE;
  }

  
  @Override
  public void a(ErrorCode errorCode, int status, Bundle data) {
    com.samsung.android.sdk.samsungpay.v2.payment.d_2.w(errorCode, status, data);
  }
}
