/*
 * Rebuilds a CallbackInput from a Parcel, reading fields until the end position taken from the
 * object header. Field 1 gives the int and field 2 the byte array. Other ids go to skipField, a
 * missing field keeps 0 or null, and a repeated id keeps its last value.
 */
package wallet.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;
import com.google.android.gms.wallet.callback.CallbackInput;

public final class CallbackInputCreator implements Parcelable.Creator
{

    public final CallbackInput createFromParcel(Parcel parcel)
    {
        int i = ParcelReader.readEndPosition(parcel);
        int j = 0;
        byte bytes[] = null;
        do
        {
            if (parcel.dataPosition() >= i)
            {
                break;
            }
            int k = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(k))
            {
            default:
                ParcelReader.skipField(parcel, k);
                break;

            case 1:
                j = ParcelReader.readInt(parcel, k);
                break;

            case 2:
                bytes = ParcelReader.readByteArray(parcel, k);
                break;
            }
        } while (true);
        ParcelReader.finishObject(parcel, i);
        return new CallbackInput(j, bytes);
    }

    public final Object[] newArray(int i)
    {
        // Array of the given length with null entries, as Parcelable.Creator requires.
        return new CallbackInput[i];
    }

}
