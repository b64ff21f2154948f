/*
 * Wraps the result of creating an email, where the email may be null.
 */
package app.mail.model

import asp.lockmail.core.domain.models.Email

data class CreatedEmail(
    val email: Email?,
)
