/*
 * Finishes enrollment on the thank-you step by choosing one of three activation calls on the
 * authentication worker, then completing enrollment.
 */
package asp.lockmail.core.scenes.enrollment

import app.sync.AuthenticationWorker
import app.sync.EnrollmentWorker
import asp.lockmail.core.common.enums.EnrollmentStep
import com.ralvetro.crypttalk.logging.AppLogger

class ThankYouInteractor(val worker: AuthenticationWorker, val enrollmentWorker: EnrollmentWorker) {

    companion object {

        val thankYouStep = EnrollmentStep.ThankYou
    }

    suspend fun finishActivation() {

        AppLogger.instance.logDebug("Entering finishActivation method...")

        // A first activation uses completeSetup. Otherwise a non-empty stored recovery code
        // selects activateWithRecoveryCode and an empty one selects activate. completeEnrollment
        // runs only if the chosen call does not throw.
        if(enrollmentWorker.isFirstActivation()) {

            this.worker.completeSetup()
        }
        else {

            if(this.enrollmentWorker.getRecoveryCode().isNotEmpty()) {

                this.worker.activateWithRecoveryCode()
            }
            else {

                this.worker.activate()
            }
        }

        this.enrollmentWorker.completeEnrollment()
    }

    fun enterThankYouStep() {

        this.enrollmentWorker.setStep(thankYouStep)
    }
}
