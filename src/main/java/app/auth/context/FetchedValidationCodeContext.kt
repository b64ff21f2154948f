/*
 * Pairs a fetched validation code with a flag for automatic forwarding.
 */
package app.auth.context

data class FetchedValidationCodeContext(
    val code: String,
    val autoForward: Boolean
)
