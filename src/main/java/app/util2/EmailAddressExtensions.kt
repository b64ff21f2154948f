package app.util2

import asp.lockmail.core.domain.models.EmailAddress

/**
 * The name to show for an address, worked out from its name parts (title, last name, first name,
 * as the sender records store it); without any, the stored display name, else the mailbox.
 */
fun EmailAddress.displayName(): String =
    listOf(title, lastName, firstName).filterNot { it.isNullOrBlank() }.joinToString(" ")
        .ifEmpty { displayName?.takeIf { it.isNotBlank() } ?: mailbox }
