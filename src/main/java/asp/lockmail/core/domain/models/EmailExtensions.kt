/*
 * Display and state helpers for the domain email types, plus creation of a blank Email and
 * in-place copying of its header fields.
 */
package asp.lockmail.core.domain.models

import java.util.Date

/**
 * Falls back to the mailbox only on null; an empty or blank display name is returned as it is.
 */
fun EmailAddress.format(): String {
    return displayName ?: mailbox
}

fun EmailRecipient.getDisplayNameByType(): String {
    // Single takes the first address's display name, Group takes the recipient's own name,
    // anything else gives an empty string.
    return if (type == EmailRecipientType.Single) {
        // The emptiness check guards addresses[0]; only the first address counts, even when a
        // Single recipient holds more.
        if (addresses.isEmpty()) ""
        else addresses[0].displayName ?: ""
    } else {
        if (type == EmailRecipientType.Group) {
            displayName
        } else {
            ""
        }
    }
}

/**
 * Only Single recipients yield a mailbox, and an empty address list gives an empty string.
 */
fun EmailRecipient.getMailboxByType(): String {
    return if (type == EmailRecipientType.Single) {
        if (addresses.isEmpty()) ""
        else addresses[0].mailbox
    } else {
        if (type == EmailRecipientType.Group) {
            ""
        } else {
            ""
        }
    }

}

/**
 * Both conditions must hold; a deleted address is not addressable even when it still has a
 * license.
 */
val EmailAddress.isAddressable: Boolean
    get() {
        // Addressable needs both bits: not deleted and holding a license.
        return !state.contains(AddressBookItemFlag.addressBookItemFlagDeleted) && state.contains(
            AddressBookItemFlag.addressBookItemFlagHasLicense
        )
    }

/**
 * An address without the visible bit counts as hidden, whatever its other bits are.
 */
val EmailAddress.isHidden: Boolean
    get() {
        return !state.contains(AddressBookItemFlag.addressBookItemFlagVisible)
    }


/**
 * Blank email with empty sender, no recipients, no flags and the current time as receiving date.
 */
fun Email.Companion.create(): Email {

    // Each call reads the clock afresh through Date(), so blanks created at different moments
    // carry different dates.
    return Email(
        id = null,
        uid = 0,
        sender = EmailAddress(displayName = null, "", state = AddressBookItemFlag(0)),
        receiver = listOf(),
        cc = null ,
        date = Date(),
        subject = "",
        hasAttachment = false,
        flags = EmailFlag.emailFlagNone,
        attachments = null ,
        content = null,
        messageId = "",
        verified = null ,
    )
}

/**
 * Copies only sender, recipients, cc, subject and flags in place; other fields keep their values.
 */
fun Email.copy(from: Email) {
    // References are assigned, not copied, so the receiver and cc lists end up shared between both
    // emails.
    this.sender = from.sender
    this.receiver = from.receiver
    this.cc = from.cc
    this.subject = from.subject
    this.flags = from.flags
}
