/*
 * Marks GarroViaDescription as the current enrollment step on construction, and
 * advanceToPasscodeDescription writes that same step again to EnrollmentWorker.
 */
package app.enrollment

import app.sync.EnrollmentWorker
import asp.lockmail.core.common.enums.EnrollmentStep

class PasscodeDescriptionStep(
    private val enrollmentWorker: EnrollmentWorker
) {
    companion object {
        private val garroViaDescriptionStep = EnrollmentStep.GarroViaDescription
    }

    init {
        enrollmentWorker.setStep(garroViaDescriptionStep)
    }

    fun advanceToPasscodeDescription() {
        enrollmentWorker.setStep(garroViaDescriptionStep)
    }
}
