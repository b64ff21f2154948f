/*
 * Represents a contact's state with three shared instances, visible, hidden and deleted, each
 * keyed by a raw integer. The two from functions map either a pair of flags or a case-insensitive
 * name onto one of them, falling back to hidden. The two flags read the state back out of the
 * instance.
 */
package asp.lockmail.core.domain.models

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.Locale

/**
 * Represents the possible states of a contact entity
 */

@Parcelize
class ContactState(val rawValue: Int) : Parcelable {

    // The stored value is never read; the getter derives the flag from the state itself
    @IgnoredOnParcel
    var inAddressBookFlag: Boolean = true
        get() = (this == visible)

    /**
     * The class does not override equals, so this holds only for the shared instance, not for
     * another ContactState(2).
     */
    @IgnoredOnParcel
    var deletedFlag: Boolean = true
        get() = (this == deleted)

    companion object Factory {
        val visible = ContactState(0)
        val hidden = ContactState(1)
        val deleted = ContactState(2)

        // In the address book and also deleted falls through to the last branch, giving hidden.
        fun from(inAddressBook: Boolean, deleted: Boolean): ContactState {
            return if (inAddressBook && !deleted) {
                visible
            } else if (!inAddressBook && !deleted) {
                hidden
            } else if (!inAddressBook && deleted) {
                Factory.deleted
            } else {
                hidden
            }
        }

        fun from(state: String): ContactState {
            return when (state.lowercase(Locale.getDefault())) {
                "visible" -> visible
                "hidden" -> hidden
                "deleted" -> deleted
                else -> hidden
            }
        }
    }
}
