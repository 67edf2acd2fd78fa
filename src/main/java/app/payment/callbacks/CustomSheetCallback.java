/*
 * Binds a CustomSheet to a callback of type d_2.d_3: create and the constructor capture the sheet,
 * and a later call to a passes the service and stub it receives, with that sheet, straight to
 * payment.d_2.v.
 */
package app.payment.callbacks;

import android.os.IInterface;
import android.os.RemoteException;

import com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet;

public final class CustomSheetCallback implements com.samsung.android.sdk.samsungpay.v2.d_2.d_3 {
  public final CustomSheet sheet;
  
  public CustomSheetCallback(CustomSheet sheet) {
    this.sheet = sheet;
  }
  
  
  public static com.samsung.android.sdk.samsungpay.v2.d_2.d_3 create(CustomSheet sheet) {
    return new CustomSheetCallback(sheet);
  }

  
  @Override
  public void a(IInterface service, com.samsung.android.sdk.samsungpay.v2.d_2 stub) throws RemoteException {
    com.samsung.android.sdk.samsungpay.v2.payment.d_2.v(sheet, service, stub);
  }
}
