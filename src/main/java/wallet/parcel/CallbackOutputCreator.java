/*
 * Rebuilds a CallbackOutput from a Parcel, reading fields until the end position taken from the
 * object header. Field ids 1 to 4 fill the constructor's four arguments in order: two ints, a byte
 * array and a string.
 */
package wallet.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;
import com.google.android.gms.wallet.callback.CallbackOutput;

public final class CallbackOutputCreator
    implements Parcelable.Creator
{

    public final CallbackOutput createFromParcel(Parcel parcel)
    {
        int i = ParcelReader.readEndPosition(parcel);
        int j = 0;
        byte bytes[] = null;
        String s = null;
        int k = 0;
        do
        {
            if (parcel.dataPosition() >= i)
            {
                break;
            }
            int l = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(l))
            {
            // Other ids go to skipField; a missing field keeps 0 or null, and a repeated id keeps
            // its last value.
            default:
                ParcelReader.skipField(parcel, l);
                break;

            case 1:
                // Field 1 goes to k, the first constructor argument, even though k is declared
                // after j.
                k = ParcelReader.readInt(parcel, l);
                break;

            case 2:
                j = ParcelReader.readInt(parcel, l);
                break;

            case 3:
                bytes = ParcelReader.readByteArray(parcel, l);
                break;

            case 4:
                s = ParcelReader.readString(parcel, l);
                break;
            }
        } while (true);
        ParcelReader.finishObject(parcel, i);
        return new CallbackOutput(k, j, bytes, s);
    }

    public final Object[] newArray(int i)
    {
        return new CallbackOutput[i];
    }

    public CallbackOutputCreator()
    {
    }
}
