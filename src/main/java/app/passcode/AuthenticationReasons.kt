/*
 * True only when authenticating to change the biometric preference, passcode or password; false
 * otherwise.
 */
package app.passcode

import asp.lockmail.core.scenes.passcode.models.AuthenticationReason

fun AuthenticationReason.isAuthenticationOnly(): Boolean = when (this) {
    AuthenticationReason.ChangeBiometricPreference,
    AuthenticationReason.ChangePasscode,
    AuthenticationReason.ChangePassword -> true
    else -> false
}
