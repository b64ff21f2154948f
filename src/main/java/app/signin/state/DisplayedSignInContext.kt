/*
 * Sign-in form values: email and password, both possibly null, plus an auto-forward flag.
 */
package app.signin.state

data class DisplayedSignInContext(
    val email: String?,
    val password: String?,
    val autoForward: Boolean
)
