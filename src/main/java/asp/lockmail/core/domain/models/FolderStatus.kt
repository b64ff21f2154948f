/*
 * Holds a mail folder's status numbers, any of which may be null, and carries them across Android
 * Parcel boundaries. writeToParcel and the Parcel constructor must stay in step. For each field in
 * declaration order, an int flag is written: 0 means absent, 1 means present and is followed by
 * the long value. CREATOR rebuilds instances through that constructor.
 */
package asp.lockmail.core.domain.models

import android.os.Parcel
import android.os.Parcelable

data class FolderStatus(
        var uidNext: Long?,
        var uidValidity: Long?,
        var recentCount: Long?,
        var unseenCount: Long?,
        var messageCount: Long?,
        var highestModSeqValue: Long?
) : Parcelable {
    /**
     * Reads six flag/value pairs in the order writeToParcel writes them. A flag of 0 yields null
     * without reading a long. Any other flag reads the next long, so flag 1 followed by 42 gives
     * 42.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The !! after each null check is needed because a mutable property cannot be smart-cast
        // to non-null.
        if (uidNext == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(uidNext!!)
        }
        if (uidValidity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(uidValidity!!)
        }
        if (recentCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(recentCount!!)
        }
        if (unseenCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(unseenCount!!)
        }
        if (messageCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(messageCount!!)
        }
        if (highestModSeqValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(highestModSeqValue!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FolderStatus> {
        override fun createFromParcel(parcel: Parcel): FolderStatus {
            return FolderStatus(parcel)
        }

        override fun newArray(size: Int): Array<FolderStatus?> {
            return arrayOfNulls(size)
        }
    }

}
