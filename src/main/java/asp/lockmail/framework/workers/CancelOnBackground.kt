/*
 * Transition callback for the background state machine: on any transition into InBackground,
 * whatever the previous state, it adds a Cancel event to the authentication state machine.
 */
package asp.lockmail.framework.workers

import asp.lockmail.core.domain.models.Authentication
import asp.lockmail.core.domain.models.Background
import asp.lockmail.core.domain.models.StateMachines

internal object CancelOnBackground : (Background.SM.Companion.State, Background.SM.Companion.State) -> Unit {
    override fun invoke(from: Background.SM.Companion.State, to: Background.SM.Companion.State) {
        if (to is Background.SM.Companion.State.InBackground) {
            StateMachines.authentication.plus(Authentication.SM.Event.Cancel)
        }
    }
}
