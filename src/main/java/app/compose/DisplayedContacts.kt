/*
 * Pairs a recipient list with a flag about the expression's validity.
 */
package app.compose

import asp.lockmail.core.domain.models.EmailRecipient

data class DisplayedContacts(
    val validExpression: Boolean,
    val contacts: List<EmailRecipient>
)
