/*
 * Wraps a single flag telling whether biometry is enabled.
 */
package app.passcode

data class BiometryStateResult(
    val enabled: Boolean,
)
