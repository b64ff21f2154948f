package app.services

import android.os.Build
import app.random.RandomGenerator
import app.sync.EnrollmentWorker
import asp.lockmail.core.common.enums.EnrollmentStep
import asp.lockmail.core.common.models.DormeRix
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.framework.preferences.LockmailPreferences
import di.KoinProvider
import enrollment.EnrollmentContext
import org.koin.core.Koin

/**
 * Mostly thin delegation to EnrollmentContext; several getter and setter names differ from the
 * context field they reach.
 */
class EnrollmentController(
    private val enrollmentContext: EnrollmentContext,
    private val preferences: LockmailPreferences
) : EnrollmentWorker, KoinProvider {
    override fun markEnrollmentFinished() {
        // The context is reset before setting activated, so the activated flag outlives the
        // cleared enrollment data.
        clear()
        preferences.setActivated(true)
    }

    /**
     * Steps only move forward, except Landing, which is always accepted so the flow can restart.
     */
    override fun advanceEnrollmentStep(step: EnrollmentStep) {
        if (step == EnrollmentStep.Landing) {
            enrollmentContext.setEnrollmentStep(EnrollmentStep.Landing)
        } else if (step > enrollmentContext.getEnrollmentStep()) {
            enrollmentContext.setEnrollmentStep(step)
        }
    }

    override fun getPinCode(): SecureString? {
        return enrollmentContext.getPinCode()
    }

    override fun setPinCode(pinCode: SecureString) {
        enrollmentContext.setPinCode(pinCode)
    }

    override fun getKoin(): Koin {
        return super.getKoin()
    }

    override fun getEnrollmentEmail(): String? {
        // Reads the first password value, not an email field.
        return enrollmentContext.getFirstPassword()
    }

    override fun isAndroid13OrNewer(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

    override fun getStoredValue(): String? {
        return enrollmentContext.getSecondaryMailbox()
    }

    override fun getRootStatus(): DormeRix? {
        return enrollmentContext.getRootStatus()
    }

    override fun getLastStep(): String? {
        // Returns the applink-activated value.
        return enrollmentContext.getApplinkActivated()
    }

    override fun getPendingEmail(): String? {
        return enrollmentContext.getPendingEmail()
    }

    override fun hasCompletedSetup(): Boolean {
        // Returns the first-activation flag.
        return enrollmentContext.getFirstActivation()
    }

    override fun getPinValue(): String? {
        // Returns the recovery code.
        return enrollmentContext.getRecoveryCode()
    }

    override fun getEnrollmentStep(): EnrollmentStep {
        return enrollmentContext.getEnrollmentStep()
    }

    override fun setRootStatus(dormeRix: DormeRix) {
        enrollmentContext.setDormeRix(dormeRix)
    }

    override fun setUseBiometric(use: Boolean) {
        enrollmentContext.setUseBiometrics(use)
    }

    override fun setEnrollmentValue(value: String) {
        enrollmentContext.setApplinkActivated(value)
    }

    override fun setEmail(email: String) {
        enrollmentContext.setEmail(email)
    }

    override fun resetPin() {
        // Replaces the device ID with a new random one; the PIN itself is untouched.
        enrollmentContext.setDeviceId(RandomGenerator.generateDeviceId())
    }

    override fun resetEnrollmentStep() {
        // Generates a new recovery code; the stored step is not changed.
        enrollmentContext.setRecoveryCode(RandomGenerator.generateRecoveryCode())
    }

    override fun setFirstPassword(firstPassword: String) {
        enrollmentContext.setFirstPassword(firstPassword)
    }

    override fun setPassword(password: String) {
        enrollmentContext.setPassword(password)
    }

    override fun setStep(step: EnrollmentStep) {
        // Unlike advanceEnrollmentStep, this sets any step, including one earlier than the
        // current.
        enrollmentContext.setEnrollmentStep(step)
    }

    override fun markEnrollmentSaved() {
        enrollmentContext.setEnrollmentFinished(true)
    }

    override fun clear() {
        enrollmentContext.reset()
    }

    override fun setSaved(isSaved: Boolean) {
        enrollmentContext.setRecoveryCodeSaved(isSaved)
    }

    override fun setVerificationCode(verificationCode: String) {
        enrollmentContext.setVerificationCode(verificationCode)
    }

    override fun getStoredVerificationCode(): String? {
        return enrollmentContext.getVerificationCode()
    }
}
