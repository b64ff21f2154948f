/*
 * Holds two flags for a biometric button: whether it is visible and whether it is enabled.
 */
package biometric

data class BiometricButtonInfo(
    val visible: Boolean,
    val enabled: Boolean,
)
