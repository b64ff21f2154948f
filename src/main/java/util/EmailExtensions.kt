package util

import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.isAddressable

/**
 * The addresses a mail can be sent to (not deleted and licensed); the others are left out.
 */
fun filterAddressable(addressables: List<EmailAddress>): List<EmailAddress> = addressables.filter { it.isAddressable }

/**
 * Whether the mail being written still holds what the saved copy holds (receivers, CC, subject,
 * content, attachments); false without a saved copy.
 */
fun Email.isSameContent(other: Email?): Boolean = other != null &&
        receiver.map { it.mailbox } == other.receiver.map { it.mailbox } &&
        cc.orEmpty().map { it.mailbox } == other.cc.orEmpty().map { it.mailbox } &&
        subject == other.subject && content == other.content &&
        attachments.orEmpty().map { it.name to it.sizeInBytes } == other.attachments.orEmpty().map { it.name to it.sizeInBytes }
