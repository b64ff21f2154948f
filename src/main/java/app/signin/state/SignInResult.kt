/*
 * Pairs a sign-in outcome with whether it was a first activation.
 */
package app.signin.state

data class SignInResult(val result: SignInOutcome, val firstActivation: Boolean)
