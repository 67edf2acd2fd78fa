/*
 * Rebuilds a PaymentDataRequestUpdate from a Parcel, reading fields until the end position taken
 * from the object header. Field 1 holds the string and field 2 the Bundle, the two constructor
 * arguments in that order.
 */
package wallet.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;
import com.google.android.gms.wallet.callback.PaymentDataRequestUpdate;

public final class PaymentDataRequestUpdateCreator
    implements Parcelable.Creator
{

    public final PaymentDataRequestUpdate createFromParcel(Parcel parcel)
    {
        int i = ParcelReader.readEndPosition(parcel);
        String s = null;
        Bundle bundle = null;
        do
        {
            if (parcel.dataPosition() >= i)
            {
                break;
            }
            int j = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(j))
            {
            default:
                // Other ids go to skipField; a missing field stays null, and a repeated id keeps
                // its last value.
                ParcelReader.skipField(parcel, j);
                break;

            case 1:
                s = ParcelReader.readString(parcel, j);
                break;

            case 2:
                bundle = ParcelReader.readBundle(parcel, j);
                break;
            }
        } while (true);
        ParcelReader.finishObject(parcel, i);
        return new PaymentDataRequestUpdate(s, bundle);
    }

    public final Object[] newArray(int i)
    {
        // Typed array of the given length, with null entries.
        return new PaymentDataRequestUpdate[i];
    }

    public PaymentDataRequestUpdateCreator()
    {
    }
}
