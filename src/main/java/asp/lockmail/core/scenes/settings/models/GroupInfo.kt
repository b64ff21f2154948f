/*
 * Holds a group's optional numeric id and display name and lets it travel through an Android
 * Parcel. writeToParcel and the creator read and write the same field order.
 */
package asp.lockmail.core.scenes.settings.models

import android.os.Parcel
import android.os.Parcelable

data class GroupInfo(
    val id: Int?,
    val displayName: String,
): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        // A leading 0 marks a missing id, a leading 1 is followed by the id
        if (id == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(id)
        }
        writeString(displayName)
    }

    class GroupInfoCreator: Parcelable.Creator<GroupInfo> {
        override fun createFromParcel(parcel: Parcel): GroupInfo {
            // The marker is read first, so a 0 yields null without reading an id; this order must
            // match writeToParcel exactly.
            val id = if (parcel.readInt() == 0) null else parcel.readInt()
            return GroupInfo(id, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<GroupInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupInfo> = GroupInfoCreator()

    }
}
