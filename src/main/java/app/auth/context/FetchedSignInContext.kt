/*
 * Carries fetched sign-in credentials, either of which may be null, plus an auto-forward flag.
 */
package app.auth.context

data class FetchedSignInContext(
    val email: String?,
    val password: String?,
    val autoForward: Boolean
)
