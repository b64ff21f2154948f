/*
 * Holds optional folder metadata counters and flags, and parcels them. Each field is written as an
 * Int presence marker, followed by its value only when that value is present. createFromParcel
 * reads the markers and values in the same sequence, so the two methods must change together. The
 * companion object is the Parcelable.Creator itself, named CREATOR.
 */
package asp.lockmail.core.domain.models

import android.os.Parcel
import android.os.Parcelable

data class FolderInfo(
    var uidNext: Long?,
    var uidValidity: Long?,
    var modSequenceValue: Long?,
    var messageCount: Int?,
    var allowsNewPermanentFlags: Boolean?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (uidNext == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The UID values and the mod-sequence value are written as Longs, while messageCount
            // below is written as an Int. The reader must use the matching read call for each.
            dest.writeLong(uidNext!!)
        }
        if (uidValidity == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(uidValidity!!)
        }
        if (modSequenceValue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(modSequenceValue!!)
        }
        if (messageCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(messageCount!!)
        }
        if (allowsNewPermanentFlags == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // A Boolean is stored as an Int after its marker: true becomes 1,1, false becomes 1,0,
            // and null becomes a single 0.
            dest.writeInt(if (allowsNewPermanentFlags!!) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FolderInfo> {
        override fun createFromParcel(parcel: Parcel): FolderInfo {
            return FolderInfo(
                uidNext = if (parcel.readInt() == 0) null else parcel.readLong(),
                uidValidity = if (parcel.readInt() == 0) null else parcel.readLong(),
                modSequenceValue = if (parcel.readInt() == 0) null else parcel.readLong(),
                messageCount = if (parcel.readInt() == 0) null else parcel.readInt(),
                allowsNewPermanentFlags = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<FolderInfo?> {
            return arrayOfNulls(size)
        }
    }
}
