/*
 * Rebuilds a CountrySpecification from a SafeParcel. The reader walks the field headers up to the
 * end offset, keeps field 2 as a string and skips all others. It then checks that the whole object
 * was consumed.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.identity.intents.model.CountrySpecification;

public final class CountrySpecificationCreator
  implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel paramParcel) {
    // Returns the end offset of this object's data; the loop reads headers until the parcel
    // position reaches it.
    int i = SafeParcelReader.validateObjectHeader(paramParcel);
    String str = null;
    while (paramParcel.dataPosition() < i) {
      int j = SafeParcelReader.readHeader(paramParcel);
      int k = SafeParcelReader.getFieldId(j);
      if (k != 2) {
        SafeParcelReader.skipUnknownField(paramParcel, j);
      } else {
        str = SafeParcelReader.createString(paramParcel, j);
      }
    }
    SafeParcelReader.ensureAtEnd(paramParcel, i);
    // If field 2 never appeared, the string stays null and is passed as null.
    return new CountrySpecification(str);
  }

  @Override
  public final Object[] newArray(int paramInt) {
    return new CountrySpecification[paramInt];
  }
}
