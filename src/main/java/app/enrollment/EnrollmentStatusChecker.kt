/*
 * Answers three read-only questions for the enrollment flow: why the user was logged out, which
 * enrollment step to resume, and whether a root confirmation is still needed. Each answer reads
 * shared state, either the login state machine or EnrollmentWorker, and none of the methods
 * changes that state.
 */
package app.enrollment

import app.sync.EnrollmentWorker
import asp.lockmail.core.common.enums.EnrollmentStep
import asp.lockmail.core.common.models.DormeRix
import asp.lockmail.core.domain.models.Login.SM.Companion.LogoutReason
import asp.lockmail.core.domain.models.Login.SM.Companion.State
import asp.lockmail.core.domain.models.StateMachines
import com.ralvetro.crypttalk.logging.AppLogger

internal class EnrollmentStatusChecker(
    private val enrollmentWorker: EnrollmentWorker,
    private val isRooted: Boolean
) {
    companion object {
        private val initialStep = EnrollmentStep.Landing
    }

    fun getLogoutReason(): LogoutReason? {
        AppLogger.getInstance().logDebug("Entering checkLogoutReason method...")
        // Only a LoggedOut state carries a reason; every other login state yields null.
        return when (val state = StateMachines.login.state) {
            is State.LoggedOut -> state.reason
            else -> null
        }
    }

    fun getCurrentStep(): EnrollmentStep {
        AppLogger.getInstance().logWarning("Entering checkStep method...")
        // With no stored step, enrollment starts at Landing.
        return enrollmentWorker.getStep() ?: initialStep
    }

    fun needsRootConfirmation(): Boolean {
        AppLogger.getInstance().logWarning("Entering fetchIsRooted method...")
        // Only a rooted device whose stored DormeRix is not Accepted needs confirmation, so Denied
        // or any other value still returns true.
        return isRooted && enrollmentWorker.dormeRix != DormeRix.Accepted
    }
}
