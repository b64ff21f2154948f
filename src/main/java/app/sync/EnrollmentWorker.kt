/*
 * Declares the enrollment state holder: passcode, email, validation code, password, recovery code,
 * step, biometrics and app-link action. These are stored through setters and read back through
 * getters. It also has actions that prepare, complete, activate and clear enrollment. All members
 * are non-suspending.
 */
package app.sync

import asp.lockmail.core.common.enums.EnrollmentStep
import asp.lockmail.core.common.models.DormeRix
import asp.lockmail.core.common.models.SecureString

interface EnrollmentWorker {
    /**
     * Pairs with storePasscode.
     */
    fun fetchEnrollmentPasscode(): SecureString
    fun storePasscode(passcode: SecureString)

    fun setRecoveryCodeSaved(saved: Boolean)
    fun isRooted(): Boolean
    fun setEmail(email: String)
    fun getEmail(): String
    fun setValidationCode(validationCode: String)
    fun getCode(): String
    fun setStep(step: EnrollmentStep)
    fun moveToStep(step: EnrollmentStep)
    fun getStep(): EnrollmentStep
    fun storePassword(password: String)
    fun getPassword(): String
    /**
     * Nullable; it is set through setDormeRix.
     */
    val dormeRix: DormeRix?
    fun setPassword(password: String)
    /**
     * Returns nothing; getRecoveryCode reads a code back.
     */
    fun generateRecoveryCode()
    fun getRecoveryCode(): String
    fun setDormeRix(dormeRix: DormeRix)
    fun getAppLinkAction(): String
    fun setAppLinkAction(action: String)
    fun getSecondaryMailBox(): String
    fun isFirstActivation(): Boolean
    fun isBiometricsSupported(): Boolean
    fun isBiometricsInUse(): Boolean
    fun setUseBiometrics(shouldUseBiometrics: Boolean)
    fun prepareAuthentication()
    fun completeEnrollment()
    fun setActive()
    fun clear()
}
