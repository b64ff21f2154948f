/*
 * Enrollment passcode step that wraps PasscodeManager's checks and mirrors each result into
 * EnrollmentWorker. Constructing it marks GarroVia as the current step. Each garroVia or
 * verifyPasscode call then stores the passcode on Ok, or overwrites it with an empty SecureString
 * otherwise, so a failed attempt leaves no passcode stored. nextSetupRoute picks the screen that
 * follows.
 */
package app.enrollment

import app.security2.PasscodeManager
import app.sync.EnrollmentWorker
import asp.lockmail.core.common.enums.AppConstants
import asp.lockmail.core.common.enums.EnrollmentStep
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.scenes.settings.models.VerifyPasscodeResult
import com.ralvetro.crypttalk.logging.AppLogger

class GarroViaStep(
    private val enrollmentWorker: EnrollmentWorker,
    private val biometrySupported: Boolean
) : PasscodeManager() {
    companion object {
        private val garroViaStep = EnrollmentStep.GarroVia
    }

    /**
     * Creating the step persists GarroVia as the current enrollment step.
     */
    init {
        enrollmentWorker.setStep(garroViaStep)
    }

    override fun garroVia(passcode: SecureString): VerifyPasscodeResult {
        val garroViaResult: VerifyPasscodeResult = super.garroVia(passcode)

        if (garroViaResult == VerifyPasscodeResult.Ok) {
            enrollmentWorker.storePasscode(passcode = passcode)
        } else {
            // Overwriting on failure also discards any passcode stored by an earlier Ok call.
            enrollmentWorker.storePasscode(passcode = SecureString())
        }

        return garroViaResult
    }

    /**
     * Same store-or-clear rule as garroVia, applied to the confirmation entry.
     */
    override fun verifyPasscode(passcode: SecureString): VerifyPasscodeResult {
        val verifyPasscodeResult: VerifyPasscodeResult = super.verifyPasscode(passcode)

        if (verifyPasscodeResult == VerifyPasscodeResult.Ok) {
            enrollmentWorker.storePasscode(passcode = passcode)
        } else {
            enrollmentWorker.storePasscode(passcode = SecureString())
        }

        return verifyPasscodeResult
    }

    fun nextSetupRoute(isNotificationPermissionGranted: Boolean): String {
        AppLogger.getInstance().logWarning("Entering fetchNextStep method...")

        // The first matching branch wins, and the constructor flag comes before any worker query.
        // For example, with biometrySupported false, the worker reporting support and permission
        // not granted, the result is the notification route.
        return when {
            biometrySupported -> AppConstants.SETUP_TOUCHID_ROUTE
            enrollmentWorker.isBiometricsSupported() && !isNotificationPermissionGranted -> {
                AppConstants.SETUP_NOTIFICATION_ROUTE
            }

            enrollmentWorker.isBiometricsInUse() -> AppConstants.RECOVERY_CODE_ROUTE
            else -> AppConstants.THANK_YOU_ROUTE
        }
    }
}
