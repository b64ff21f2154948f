/*
 * Holds one mail folder's identity, path, delimiter, flag bits, optional metadata and status,
 * element count, last sync date and optional local unseen count, and turns them into an Android
 * Parcel and back. writeToParcel and CREATOR.createFromParcel must read and write the fields in
 * exactly the same order, because a Parcel carries no field names. Each nullable nested value is
 * preceded by an Int marker, 0 for null and 1 for present. The nested FolderFlag, FolderInfo and
 * FolderStatus write their own fields inline into the same parcel.
 */
package asp.lockmail.core.domain.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Folder(
    var id: Long,
    var path: String,
    var delimiter: String,
    var flags: FolderFlag,
    var info: FolderInfo?,
    var status: FolderStatus?,
    var totalElements : Int,
    var lastSyncDate: Date?,
    var localUnseenCount: Int? = null

) : Parcelable {
    /**
     * Builds a folder known only by path and delimiter: id 0, no flag bits, and null or zero
     * elsewhere. Because the raw flag value is 0, FolderFlag.contains(folderFlagInbox) returns
     * true for such a folder.
     */
    constructor(path: String, delimiter: String) : this(
        id = 0,
        path = path,
        delimiter = delimiter,
        flags = FolderFlag(0),
        info = null,
        status = null,
        totalElements = 0,
        lastSyncDate = null,
        localUnseenCount = null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(path)
        parcel.writeString(delimiter)
        // The parameter named flags hides the property, so this.flags is needed to reach the
        // FolderFlag rather than the Int parcel flags.
        this.flags.writeToParcel(parcel, flags)

        if (info == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            info!!.writeToParcel(parcel, flags)
        }

        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            status!!.writeToParcel(parcel, flags)
        }

        parcel.writeInt(totalElements)
        // The Date goes through Java serialization. A null date comes back as null from
        // readSerializable, so it needs no presence marker.
        parcel.writeSerializable(lastSyncDate)

        if (localUnseenCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, a count of 3 is written as the two Ints 1 and 3, while null is written
            // as a single 0.
            parcel.writeInt(localUnseenCount!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Folder> {
            override fun createFromParcel(parcel: Parcel): Folder {
                return Folder(
                    id = parcel.readLong(),
                    path = parcel.readString()!!,
                    delimiter = parcel.readString()!!,
                    flags = FolderFlag.CREATOR.createFromParcel(parcel),
                    info = if (parcel.readInt() != 0) FolderInfo.createFromParcel(parcel) else null,
                    status = if (parcel.readInt() != 0) FolderStatus.CREATOR.createFromParcel(parcel) else null,
                    totalElements = parcel.readInt(),
                    lastSyncDate = parcel.readSerializable() as Date?,
                    localUnseenCount = if (parcel.readInt() != 0) parcel.readInt() else null
                )
            }

            override fun newArray(size: Int): Array<Folder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
