/*
 * Wraps a passcode that may be absent, as a nullable SecureString.
 */
package app.passcode

import asp.lockmail.core.common.models.SecureString

data class FetchedPasscode(val passcode: SecureString?)
