package app.sync

import asp.lockmail.core.common.enums.EnrollmentStep
import asp.lockmail.core.common.models.DormeRix
import asp.lockmail.core.common.models.SecureString

interface EnrollmentWorker {
    /**
     * The PIN is exposed both as a plain String and as a SecureString.
     */
    val pinCode: String
    val securePinCode: SecureString

    fun isSaved(): Boolean
    fun setSaved(isSaved: Boolean)
    fun isRooted(): Boolean
    fun setEmail(email: String)
    val email: String
    fun setVerificationCode(verificationCode: String)
    val verificationCode: String
    fun setStep(step: EnrollmentStep)
    fun updateStep(step: EnrollmentStep)
    /**
     * step is nullable, so readers must handle having no current step.
     */
    val step: EnrollmentStep?
    fun setFirstPassword(firstPassword: String)
    val firstPassword: String?
    val dormeRix: DormeRix?
    fun setPassword(password: String)
    fun setRecoveryCode(value: String)
    val recoveryCode: String?
    fun setPinCode(pinCode: SecureString)
    val password: String?
    fun setDormeRix(dormeRix: DormeRix?)
    fun setRootEnabled(use: Boolean)
    fun resetFirstPassword()
    fun resetPassword()
    fun resetStep()
    fun resetEnrollment()
    fun clear()
}
