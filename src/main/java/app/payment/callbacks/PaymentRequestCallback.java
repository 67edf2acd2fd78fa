/*
 * Captures a manager, the requested RequestType values and a ResultListener so that a can pass all
 * three, followed by the service and stub it receives, to payment.d_2.t in that order.
 */
package app.payment.callbacks;

import android.os.IInterface;
import android.os.RemoteException;

import com.samsung.android.sdk.samsungpay.v2.service.RequestType;

import app.samsungpay.ResultListener;

public final class PaymentRequestCallback implements com.samsung.android.sdk.samsungpay.v2.d_2.d_3 {
  public final com.samsung.android.sdk.samsungpay.v2.payment.d_2 manager;
  /**
   * The array reference is stored as given, so any change the caller makes to it before a runs is
   * seen by t.
   */
  public final RequestType[] requestTypes;
  private final ResultListener listener;
  
  public PaymentRequestCallback(com.samsung.android.sdk.samsungpay.v2.payment.d_2 manager, RequestType[] requestTypes, ResultListener listener) {
    this.manager = manager;
    this.requestTypes = requestTypes;
    this.listener = listener;
  }
  
  
  public static com.samsung.android.sdk.samsungpay.v2.d_2.d_3 create(com.samsung.android.sdk.samsungpay.v2.payment.d_2 manager, RequestType[] requestTypes, ResultListener listener) {
    return new PaymentRequestCallback(manager, requestTypes, listener);
  }

  
  @Override
  public void a(IInterface service, com.samsung.android.sdk.samsungpay.v2.d_2 stub) throws RemoteException {
      // The third argument is the caller's result listener.
      com.samsung.android.sdk.samsungpay.v2.payment.d_2.t(manager, requestTypes, listener, service, stub);
    
  }
}
