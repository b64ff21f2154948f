/*
 * Pairs a success flag with whether the email is a draft.
 */
package app.emails.model

data class SelectEmailResult(
    val success: Boolean,
    val isDraft: Boolean
)
