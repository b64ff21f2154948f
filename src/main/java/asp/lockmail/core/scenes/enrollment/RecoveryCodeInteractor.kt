/*
 * Supplies the recovery code shown during enrollment and records whether the user saved it. Both
 * the code and the saved flag are mirrored into the enrollment worker.
 */
package asp.lockmail.core.scenes.enrollment

import app.sync.AuthenticationWorker
import app.sync.EnrollmentWorker
import asp.lockmail.core.common.enums.EnrollmentStep
import com.ralvetro.crypttalk.logging.AppLogger

class RecoveryCodeInteractor(val worker: AuthenticationWorker, val enrollmentWorker: EnrollmentWorker) {

    companion object {

        val setupRecoveryCodeStep = EnrollmentStep.SetupRecoveryCode
    }

    var recoveryCode : String? = null
    var saved : Boolean? = false

    fun checkSaved(checked: Boolean) {

        AppLogger.instance.logWarning("Entering checkSaved method...")
        this.saved = checked
        this.enrollmentWorker.setRecoveryCodeSaved(checked)
    }

    suspend fun fetchCode() :String {

        AppLogger.instance.logWarning("Entering fetchCode method...")
        var code = this.enrollmentWorker.getRecoveryCode()

        // An empty stored code means none exists yet, so one is generated and read again;
        // otherwise the stored code is reused. Either way it goes to confirmRecoveryCode.
        if(code.isEmpty()) {
            this.enrollmentWorker.generateRecoveryCode()
            code = this.enrollmentWorker.getRecoveryCode()
        }

        this.recoveryCode = code
        this.worker.confirmRecoveryCode(code)

        return code
    }
}
