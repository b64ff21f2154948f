/*
 * Wraps an integer bit mask of address book entry states, with one named single-bit value per
 * state and a test for whether a mask includes a given flag.
 */
package asp.lockmail.core.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class AddressBookItemFlag(val rawValue: Int) : Parcelable {
    companion object Factory {
        /**
         * The constants set distinct bits 1, 2, 4, 8 and 16, so they can be combined into one
         * mask.
         */
        val addressBookItemFlagDeleted = AddressBookItemFlag(1 shl 0)
        val addressBookItemFlagHasLicense = AddressBookItemFlag(1 shl 1)
        val addressBookItemFlagVisible = AddressBookItemFlag(1 shl 2)
        val addressBookItemFlagBanned = AddressBookItemFlag(1 shl 3)
        val addressBookItemFlagBlocked = AddressBookItemFlag(1 shl 4)
    }

    /**
     * Equality and hash use only rawValue, so two flags built from the same mask are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is AddressBookItemFlag && other.rawValue == rawValue
    }

    override fun hashCode(): Int {
        return rawValue
    }

    /**
     * True when all bits of flag are set; rawValue 5 contains Deleted (1) and Visible (4) but not
     * HasLicense (2), and a zero flag always matches.
     */
    operator fun contains(flag: AddressBookItemFlag): Boolean {
        return rawValue and flag.rawValue == flag.rawValue
    }
}
