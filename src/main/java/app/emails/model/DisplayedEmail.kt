/*
 * Immutable list-row data. Equality over all fields drives list diffing and selection lookups.
 */
package app.emails.model

import asp.lockmail.scenes.email.listemails.ListEmails.DisplayedEmailState

data class DisplayedEmail(
    val id: Long,
    val displayName: String,
    val date: String,
    val subject: String,
    val hasAttachment: Boolean,
    val isRead: Boolean,
    val state: DisplayedEmailState
)
