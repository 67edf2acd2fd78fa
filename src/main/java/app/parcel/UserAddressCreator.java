/*
 * Rebuilds a UserAddress from a SafeParcel by reading tagged fields until the object's end offset.
 * Fields 2 to 13, 15 and 16 are strings and field 14 is a boolean. Unknown ids are skipped, so
 * extra fields from a newer writer do not break reading. Absent fields keep their default of null
 * or false.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.identity.intents.model.UserAddress;

public final class UserAddressCreator
  implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel paramParcel) {
    int i = SafeParcelReader.validateObjectHeader(paramParcel);
    // Fields may arrive in any order or be missing, so each starts at its default.
    boolean bool = false;
    String str1 = null;
    String str2 = null;
    String str3 = null;
    String str4 = null;
    String str5 = null;
    String str6 = null;
    String str7 = null;
    String str8 = null;
    String str9 = null;
    String str10 = null;
    String str11 = null;
    String str12 = null;
    String str13 = null;
    String str14 = null;
    while (paramParcel.dataPosition() < i) {
      int j = SafeParcelReader.readHeader(paramParcel);
      // Field ids map in sequence onto str1 to str12 (ids 2 to 13), then str13 and str14 (ids 15
      // and 16).
      switch (SafeParcelReader.getFieldId(j)) {
        case 2:
          str1 = SafeParcelReader.createString(paramParcel, j);
          continue;
        case 3:
          str2 = SafeParcelReader.createString(paramParcel, j);
          continue;
        case 4:
          str3 = SafeParcelReader.createString(paramParcel, j);
          continue;
        case 5:
          str4 = SafeParcelReader.createString(paramParcel, j);
          continue;
        case 6:
          str5 = SafeParcelReader.createString(paramParcel, j);
          continue;
        case 7:
          str6 = SafeParcelReader.createString(paramParcel, j);
          continue;
        case 8:
          str7 = SafeParcelReader.createString(paramParcel, j);
          continue;
        case 9:
          str8 = SafeParcelReader.createString(paramParcel, j);
          continue;
        case 10:
          str9 = SafeParcelReader.createString(paramParcel, j);
          continue;
        case 11:
          str10 = SafeParcelReader.createString(paramParcel, j);
          continue;
        case 12:
          str11 = SafeParcelReader.createString(paramParcel, j);
          continue;
        case 13:
          str12 = SafeParcelReader.createString(paramParcel, j);
          continue;
        case 14:
          bool = SafeParcelReader.readBoolean(paramParcel, j);
          continue;
        case 15:
          str13 = SafeParcelReader.createString(paramParcel, j);
          continue;
        case 16:
          str14 = SafeParcelReader.createString(paramParcel, j);
          // Each known field continues the loop, so only ids that match no case reach
          // skipUnknownField below.
          continue;
      }
      SafeParcelReader.skipUnknownField(paramParcel, j);
    }
    // Throws if the reader stopped anywhere other than exactly at the end offset.
    SafeParcelReader.ensureAtEnd(paramParcel, i);
    // The boolean from field 14 goes in as the 13th constructor argument, between str12 and str13,
    // matching its position in the field id order.
    return new UserAddress(str1, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, str12, bool, str13, str14);
  }

  @Override
  public final Object[] newArray(int paramInt) {
    return new UserAddress[paramInt];
  }
}
