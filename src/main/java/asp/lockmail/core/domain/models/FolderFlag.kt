/*
 * Wraps an Int bit set of folder attributes, provides named single-bit constants and masks, and
 * parcels itself as one Int. contains applies the Inbox rule documented below, while
 * containsRawValue always does the plain bitwise test. Callers therefore pick the meaning they
 * need. Each constant is a single lazily created instance.
 */
package asp.lockmail.core.domain.models

import android.os.Parcel
import android.os.Parcelable

class FolderFlag(val rawValue: Int) : Parcelable {
    /**
     * FolderFlag does not override equals, so == compares identity. The Inbox branch is taken only
     * for the shared folderFlagInbox instance; a new FolderFlag(16) goes through the bitwise test
     * instead.
     */
    fun contains(flag: FolderFlag): Boolean {
        // Inbox is tested as "no flag bits set", not by its own bit, so
        // FolderFlag(16).contains(folderFlagInbox) is false while FolderFlag(0) gives true.
        return if (flag == folderFlagInbox) {
            rawValue == 0 // special case for Inbox
        } else {
            (rawValue and flag.rawValue) == flag.rawValue
        }
    }

    /**
     * Tests raw bits with no Inbox rule. For example,
     * FolderFlag(48).containsRawValue(folderFlagInbox) is true because 48 and 16 equals 16. Any
     * value contains folderFlagNone, because x and 0 is always 0.
     */
    fun containsRawValue(flag: FolderFlag): Boolean {
        return (rawValue and flag.rawValue) == flag.rawValue
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the raw Int is written, and CREATOR rebuilds the flag from that single Int.
        dest.writeInt(this.rawValue)
    }

    companion object Factory {
        /**
         * Each constant is created once, on first access, and then shared, which is what lets the
         * identity check in contains recognize folderFlagInbox.
         */
        val folderFlagNone by lazy { FolderFlag(0) }
        val folderFlagMarked by lazy { FolderFlag(1 shl 0) }
        val folderFlagUnmarked by lazy { FolderFlag(1 shl 1) }
        val folderFlagNoSelect by lazy { FolderFlag(1 shl 2) }
        val folderFlagNoInferiors by lazy { FolderFlag(1 shl 3) }
        val folderFlagInbox by lazy { FolderFlag(1 shl 4) }
        val folderFlagSentMail by lazy { FolderFlag(1 shl 5) }
        val folderFlagStarred by lazy { FolderFlag(1 shl 6) }
        val folderFlagAllMail by lazy { FolderFlag(1 shl 7) }
        val folderFlagTrash by lazy { FolderFlag(1 shl 8) }
        val folderFlagDrafts by lazy { FolderFlag(1 shl 9) }
        val folderFlagSpam by lazy { FolderFlag(1 shl 10) }
        val folderFlagImportant by lazy { FolderFlag(1 shl 11) }
        val folderFlagArchive by lazy { FolderFlag(1 shl 12) }

        /**
         * Shares bit 10 with folderFlagSpam, so the two are equal in every bit test.
         */
        val folderFlagJunk by lazy { FolderFlag(1 shl 10) }
        // Inbox through Archive
        val folderFlagFolderTypeMask by lazy { FolderFlag(8176) }

        val folderFlagUnsent by lazy { FolderFlag(16352) }

        @JvmField
        val CREATOR = object : Parcelable.Creator<FolderFlag> {
            override fun createFromParcel(parcel: Parcel): FolderFlag {
                return FolderFlag(parcel.readInt())
            }

            override fun newArray(size: Int): Array<FolderFlag?> {
                return arrayOfNulls(size)
            }
        }
    }
}
