/*
 * Keeps enrollment progress in the shared EnrollmentContext, mostly as plain getters and setters
 * over its fields. moveToStep only advances the step, except for a return to Landing, while
 * setStep writes any step. setActive resets the whole context before setting the active flag in
 * preferences. prepareAuthentication and generateRecoveryCode overwrite the device id and recovery
 * code with fresh random values on each call.
 */
package app.services

import android.os.Build
import app.random.RandomGenerator
import app.keystore.AccountState
import app.sync.EnrollmentWorker
import asp.lockmail.core.common.enums.EnrollmentStep
import asp.lockmail.core.common.models.DormeRix
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.framework.preferences.LockmailPreferences
import di.KoinProvider
import enrollment.EnrollmentContext
import org.koin.core.Koin
import org.koin.core.component.get

class EnrollmentController(
    private val enrollmentContext: EnrollmentContext,
    private val preferences: LockmailPreferences
) : EnrollmentWorker, KoinProvider {
    override fun setActive() {
        // Clearing first means the enrollment context is reset before the account is flagged
        // active.
        clear()
        preferences.isActive = true
    }

    /**
     * Relies on EnrollmentStep ordering: a requested step that is not later than the current one
     * is ignored, so repeated or backward navigation cannot lower progress; Landing is the only
     * exception.
     */
    override fun moveToStep(step: EnrollmentStep) {
        if (step == EnrollmentStep.Landing) {
            enrollmentContext.enrollmentStep = EnrollmentStep.Landing
        } else if (step > enrollmentContext.enrollmentStep) {
            enrollmentContext.enrollmentStep = step
        }
    }

    override fun fetchEnrollmentPasscode(): SecureString {
        return enrollmentContext.pinCode
    }

    override fun storePasscode(passcode: SecureString) {
        enrollmentContext.pinCode = passcode
    }

    override fun getKoin(): Koin {
        return super.getKoin()
    }

    override fun getPassword(): String {
        return enrollmentContext.firstPassword
    }

    override fun isBiometricsSupported(): Boolean {
        // True only on Android 13 (API 33) and above; no sensor or enrolled biometric is checked.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

    override fun getSecondaryMailBox(): String {
        return enrollmentContext.secondaryMailbox
    }

    override val dormeRix: DormeRix?
        get() = enrollmentContext.dormeRix

    /**
     * Resolves AccountState from Koin on every call and returns its isActive result.
     */
    override fun isRooted(): Boolean = get<AccountState>().isActive()

    override fun getAppLinkAction(): String {
        return enrollmentContext.applinkActivated
    }

    override fun getEmail(): String {
        return enrollmentContext.email
    }

    override fun isFirstActivation(): Boolean {
        return enrollmentContext.firstActivation
    }

    override fun getRecoveryCode(): String {
        return enrollmentContext.recoveryCode
    }

    override fun getStep(): EnrollmentStep {
        return enrollmentContext.enrollmentStep
    }

    override fun setDormeRix(dormeRix: DormeRix) {
        enrollmentContext.dormeRix = dormeRix
    }

    override fun setUseBiometrics(shouldUseBiometrics: Boolean) {
        enrollmentContext.useBiometrics = shouldUseBiometrics
    }

    override fun isBiometricsInUse(): Boolean = enrollmentContext.useBiometrics

    override fun setAppLinkAction(action: String) {
        enrollmentContext.applinkActivated = action
    }

    override fun setEmail(email: String) {
        enrollmentContext.email = email
    }

    override fun prepareAuthentication() {
        enrollmentContext.deviceId = RandomGenerator.randomUuid()
    }

    override fun generateRecoveryCode() {
        enrollmentContext.recoveryCode = RandomGenerator.randomCode()
    }

    /**
     * Writes firstPassword, which getPassword returns; setPassword writes the separate password
     * field.
     */
    override fun storePassword(password: String) {
        enrollmentContext.firstPassword = password
    }

    override fun setPassword(password: String) {
        enrollmentContext.password = password
    }

    override fun setStep(step: EnrollmentStep) {
        // Unlike moveToStep, this sets any step, including one earlier than the
        // current.
        enrollmentContext.enrollmentStep = step
    }

    override fun completeEnrollment() {
        enrollmentContext.enrollmentFinished = true
    }

    override fun clear() {
        // Delegates to EnrollmentContext.reset, which setActive also calls before flagging the
        // account active.
        enrollmentContext.reset()
    }

    override fun setRecoveryCodeSaved(saved: Boolean) {
        enrollmentContext.recoveryCodeSaved = saved
    }

    override fun setValidationCode(validationCode: String) {
        enrollmentContext.verificationCode = validationCode
    }

    override fun getCode(): String {
        return enrollmentContext.verificationCode
    }
}
