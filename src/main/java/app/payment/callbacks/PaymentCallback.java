/*
 * Captures a payment manager and request so that the callback method a can hand them, together
 * with the service and stub it receives, to the static payment.d_2.r; create returns the callback
 * typed as its interface.
 */
package app.payment.callbacks;

import android.os.IInterface;
import android.os.RemoteException;

public final class PaymentCallback implements com.samsung.android.sdk.samsungpay.v2.d_2.d_3 {
  public final com.samsung.android.sdk.samsungpay.v2.payment.d_2 manager;
  public final com.samsung.android.sdk.samsungpay.v2.payment.d_2.f_2 request;
  
  public PaymentCallback(com.samsung.android.sdk.samsungpay.v2.payment.d_2 manager, com.samsung.android.sdk.samsungpay.v2.payment.d_2.f_2 request) {
    this.manager = manager;
    this.request = request;
  }
  
  
  public static com.samsung.android.sdk.samsungpay.v2.d_2.d_3 create(com.samsung.android.sdk.samsungpay.v2.payment.d_2 manager, com.samsung.android.sdk.samsungpay.v2.payment.d_2.f_2 request) {
    return new PaymentCallback(manager, request);
  }

  
  @Override
  public void a(IInterface service, com.samsung.android.sdk.samsungpay.v2.d_2 stub) throws RemoteException {
    // A RemoteException thrown by r propagates to whoever invokes a.
    com.samsung.android.sdk.samsungpay.v2.payment.d_2.r(manager, request, service, stub);
  }
}
