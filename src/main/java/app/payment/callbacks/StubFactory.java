/*
 * Single shared i_2.d_2 implementation whose method a hands a raw IBinder to payment.c_2.a_2.a and
 * returns the IInterface it yields.
 */
package app.payment.callbacks;

import android.os.IBinder;
import android.os.IInterface;

import com.samsung.android.sdk.samsungpay.v2.i_2;

public final class StubFactory implements i_2.d_2 {
  public static final StubFactory INSTANCE;
  
  static {
    StubFactory instance = new StubFactory();
    INSTANCE = instance;
  }
  
  
  public static i_2.d_2 getInstance() {
    return StubFactory.INSTANCE;
  }

  
  @Override
  public IInterface a(IBinder binder) {
    return com.samsung.android.sdk.samsungpay.v2.payment.c_2.a_2.a(binder);
  }
}
