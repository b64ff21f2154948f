/*
 * Maps a Sender to an EmailAddress from mailbox and name parts, then fills displayName.
 */
@file:JvmName("SenderKt")

package asp.lockmail.core.common.models

import asp.lockmail.core.domain.models.EmailAddress
import app.util2.displayName

fun Sender.toEmailAddress(): EmailAddress {
    return EmailAddress(null, mailbox, firstName, lastName, title).also {
        it.displayName = it.displayName()
    }
}
