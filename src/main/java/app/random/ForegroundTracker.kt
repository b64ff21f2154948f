/*
 * Counts open foreground sessions in one lazily created, process-wide instance. When the last
 * session leaves while the background state machine is in InPreBackground, it sends
 * EnterBackground to that machine.
 */
package app.random

import asp.lockmail.core.domain.models.Background.SM.Companion.Event
import asp.lockmail.core.domain.models.Background.SM.Companion.State
import asp.lockmail.core.domain.models.StateMachines
import di.KoinProvider

class ForegroundTracker : KoinProvider {
    companion object {
        private var instance: ForegroundTracker? = null

        fun getInstance(): ForegroundTracker {
            if (instance == null) {
                setInstance(ForegroundTracker())
            }

            return instance!!
        }

        private fun setInstance(instance: ForegroundTracker?) {
            Companion.instance = instance
        }
    }

    private var openCount = 0

    fun hasActiveSessions(): Boolean {
        return openCount > 0
    }

    fun enterForeground() {
        openCount += 1
    }

    fun leaveForeground() {
        openCount -= 1

        // Both conditions are needed: while sessions remain open, or while the machine is in any
        // other state, no event is sent.
        if (!hasActiveSessions()
            && StateMachines.background.state == State.InPreBackground
        ) {
            StateMachines.background + Event.EnterBackground
        }
    }
}
