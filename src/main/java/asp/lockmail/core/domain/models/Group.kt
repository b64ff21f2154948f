/*
 * A named group of email addresses that can be written to a Parcel. groupId is nullable and
 * encoded with a presence flag. Members are written as a count followed by each address's own
 * parcel form.
 */
package asp.lockmail.core.domain.models

import android.os.Parcel
import android.os.Parcelable

data class Group(
        var groupId: Int?,
        var displayName: String,
        var members: MutableList<EmailAddress>
) : Parcelable {
    /**
     * Mirrors writeToParcel: a flag then the id, then the name, then a count that sets how many
     * addresses are read through EmailAddress.CREATOR. A null name fails the !! assertion.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()!!,
            MutableList(parcel.readInt()) {
                EmailAddress.CREATOR.createFromParcel(parcel)
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (groupId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(groupId!!)
        }
        parcel.writeString(displayName)
        parcel.writeInt(members.size)
        for (member in members) {
            member.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Group> {
        override fun createFromParcel(parcel: Parcel): Group {
            return Group(parcel)
        }

        override fun newArray(size: Int): Array<Group?> {
            return arrayOfNulls(size)
        }
    }
}
