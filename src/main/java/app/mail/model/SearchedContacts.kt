/*
 * Contacts found for a search expression, together with the minimum expression length in effect.
 */
package app.mail.model

import asp.lockmail.core.domain.models.EmailRecipient

data class SearchedContacts(
    val expression: String,
    val minExpressionLength: Int,
    val contacts: List<EmailRecipient>,
)
