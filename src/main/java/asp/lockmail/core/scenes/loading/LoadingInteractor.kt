/*
 * Runs the start-up login sequence on the shared login state machine. It sends StartLogin first.
 * When the activated flag given at construction is false, it authenticates with the stored
 * enrollment passcode and activates the enrollment. It then hands loading progress to the worker
 * store, resends outbox messages and ends with CompleteLogin(true). The caller's callback receives
 * progress first as the Authentication step, then as whatever steps the store emits.
 */
package asp.lockmail.core.scenes.loading

import app.sync.AuthenticationWorker
import app.sync.ContactsWorker
import app.sync.EmailsWorker
import app.sync.EnrollmentWorker
import app.sync.GroupsWorker
import app.sync.OutboxWorker
import app.sync.WorkerStore
import asp.lockmail.core.common.enums.LoadingStep
import asp.lockmail.core.domain.models.Login
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.scenes.common.models.EulaInfo
import asp.lockmail.core.scenes.loading.exception.SetActiveAfterEnrollmentException
import com.ralvetro.crypttalk.logging.AppLogger

class LoadingInteractor(
    private val emailsWorker: EmailsWorker,
    private val authWorker: AuthenticationWorker,
    private val enrollmentWorker: EnrollmentWorker,
    private var contactsWorker: ContactsWorker,
    private var groupsWorker: GroupsWorker,
    private var outboxWorker: OutboxWorker,
    private val syncableWorkerStore: WorkerStore,
    private val activated: Boolean
) {

    companion object {}

    suspend fun authenticateAfterEnrollment() {
        try {
            // A SetActiveAfterEnrollmentException from setPasscode still activates the enrollment before
            // rethrowing the wrapped exception.
            authWorker.setPasscode(enrollmentWorker.fetchEnrollmentPasscode(), false)
        } catch (ex: SetActiveAfterEnrollmentException) {
            // Still mark the enrollment active, then surface the wrapped cause
            setActiveAfterEnrollment()
            throw ex.exception
        }
    }

    suspend fun fetchEulaInfo(): EulaInfo? =
        try {
            authWorker.getEula()
        } catch (ex: Exception) {
            null
        }

    suspend fun startLoading(progress: (LoadingStep) -> Unit) {
        AppLogger.getInstance().logWarning("Entering initialize method...")

        // When already logged in, nothing is sent to the state machine and progress is never
        // called.
        if (StateMachines.login.isLoggedIn) {
            return
        }

        StateMachines.login.plus(Login.SM.Event.StartLogin)

        if (!isActivated()) {
            progress(LoadingStep.Authentication)
            // If this throws, the activation below and CompleteLogin are skipped, so the login
            // machine is left after StartLogin.
            authenticateAfterEnrollment()

            setActiveAfterEnrollment()
        }

        syncableWorkerStore.observeLoading { step -> step?.let(progress) }
        outboxWorker.resendOutboxMessages()
        StateMachines.login.plus(Login.SM.Event.CompleteLogin(true))
    }

    fun clear() {
        enrollmentWorker.clear()
    }

    /**
     * Fixed at construction, so setActiveAfterEnrollment does not change what this returns.
     */
    fun isActivated() = activated

    fun setActiveAfterEnrollment() {
        enrollmentWorker.setActive()
    }
}
