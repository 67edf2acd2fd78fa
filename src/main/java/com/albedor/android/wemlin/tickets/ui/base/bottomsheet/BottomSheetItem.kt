package com.albedor.android.wemlin.tickets.ui.base.bottomsheet

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class representing a single item in the bottom sheet list.
 *
 * @param title The title/text displayed for the item
 * @param type Type of the item
 * @param startIconRes Optional icon resource to display at the start of the item
 * @param endIconRes Optional icon resource to display at the end of the item
 */
data class BottomSheetItem(
    val title: String,
    val type: Int,
    val startIconRes: Int?,
    val endIconRes: Int?
) : Parcelable {

    /**
     * The companion must be named CREATOR for Parcelable to find it.
     */
    companion object CREATOR : Parcelable.Creator<BottomSheetItem> {
        override fun createFromParcel(parcel: Parcel): BottomSheetItem {
            return BottomSheetItem(parcel)
        }

        override fun newArray(size: Int): Array<BottomSheetItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads must follow the write order: title, type, start icon, end icon. A null title becomes
     * "".
     */
    constructor(parcel: Parcel) : this(
        title = parcel.readString() ?: "",
        type = parcel.readInt(),
        startIconRes = parcel.readValue(Int::class.java.classLoader) as? Int,
        endIconRes = parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(type)
        // writeValue records null separately from an Int, so a missing icon comes back as null.
        parcel.writeValue(startIconRes)
        parcel.writeValue(endIconRes)
    }

    override fun describeContents(): Int {
        return 0
    }
}
