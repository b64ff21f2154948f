/*
 * Declares four callbacks: clear, passcode submission, and the success and failure outcomes.
 */
package biometric

interface BiometricCallback {
    fun clear()

    fun submitPasscode(passcode: ByteArray)

    fun onSuccess()

    fun onFailure()
}
