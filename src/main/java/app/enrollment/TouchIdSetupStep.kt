/*
 * Biometric setup step: construction marks SetupTouchID as the current step. useBiometrics records
 * the user's choice both locally and in EnrollmentWorker. The two queries read biometric state
 * straight from the worker.
 */
package app.enrollment

import app.sync.EnrollmentWorker
import asp.lockmail.core.common.enums.EnrollmentStep
import com.ralvetro.crypttalk.logging.AppLogger

class TouchIdSetupStep(
    private val enrollmentWorker: EnrollmentWorker
) {
    companion object {
        private val touchIdStep = EnrollmentStep.SetupTouchID
    }

    /**
     * Starts as false before any useBiometrics call and then holds the last choice passed in.
     */
    private var biometricChoice: Boolean? = false

    init {
        enrollmentWorker.setStep(touchIdStep)
    }

    fun useBiometrics(use: Boolean) {
        AppLogger.getInstance().logDebug("Entering useBiometrics method...")
        setBiometricChoice(choice = use)
        enrollmentWorker.setUseBiometrics(shouldUseBiometrics = use)
    }

    fun isBiometricsInUse(): Boolean = enrollmentWorker.isBiometricsInUse()

    fun isBiometricsSupported(): Boolean = enrollmentWorker.isBiometricsSupported()

    private fun setBiometricChoice(choice: Boolean?) {
        biometricChoice = choice
    }
}
