package app.payment.callbacks;

import android.os.IInterface;
import android.os.RemoteException;

import com.samsung.android.sdk.samsungpay.v2.service.RequestType;

import app.samsungpay.ResultListener;

/**
 * Holds the manager and request types and passes them, with the service and stub, to the static t
 * method when a runs.
 */
public final class PaymentRequestCallback implements com.samsung.android.sdk.samsungpay.v2.d_2.d_3 {
  public final com.samsung.android.sdk.samsungpay.v2.payment.d_2 manager;
  public final RequestType[] requestTypes;
  
  public PaymentRequestCallback(com.samsung.android.sdk.samsungpay.v2.payment.d_2 manager, RequestType[] requestTypes, ResultListener listener) {
    this.manager = manager;
    this.requestTypes = requestTypes;
  }
  
  
  public static com.samsung.android.sdk.samsungpay.v2.d_2.d_3 create(com.samsung.android.sdk.samsungpay.v2.payment.d_2 manager, RequestType[] requestTypes, ResultListener listener) {
    return new PaymentRequestCallback(manager, requestTypes, listener);
  }

  
  @Override
  public void a(IInterface service, com.samsung.android.sdk.samsungpay.v2.d_2 stub) throws RemoteException {
      // The third argument is always null here.
      com.samsung.android.sdk.samsungpay.v2.payment.d_2.t(manager, requestTypes, null, service, stub);
    
  }
}
