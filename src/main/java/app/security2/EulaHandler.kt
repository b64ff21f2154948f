package app.security2

import app.sync.AuthenticationWorker
import asp.lockmail.core.domain.models.Background
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.scenes.common.models.EulaInfo

class EulaHandler(private val authenticationWorker: AuthenticationWorker) {
    fun enterTemporarilyBackground() {
        // activated is false because this background entry does not come from a call.
        val command = Background.SM.Companion.Event.EnterTemporarilyBackground(activated = false)
        StateMachines.background.plus(command)
    }

    /**
     * Suspends until the worker has recorded acceptance.
     */
    suspend fun acceptEula(eulaInfo: EulaInfo) {
        authenticationWorker.acceptEula(eulaInfo)
    }
}
