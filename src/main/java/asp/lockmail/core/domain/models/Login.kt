/*
 * Tracks login status as a three-state machine built with the Tinder StateMachine library:
 * LoggedOut, LoggingIn and LoggedIn. Callers send events through the plus operator, which runs the
 * transition, logs valid ones and reports whether the state actually changed. Every valid
 * transition, including those that stay in place, is also passed to the listener callbacks kept by
 * the base class. A LoggedOut state carries a mutable logout reason that some events edit without
 * leaving the state.
 */
package asp.lockmail.core.domain.models

import com.ralvetro.crypttalk.logging.AppLogger
import com.tinder.StateMachine

object Login {
    /**
     * The machine starts from a fresh LoggedOut with no reason unless another starting state is
     * passed in.
     */
    class SM(private val default: SM.Companion.State = SM.Companion.State.LoggedOut()) : StateMachineBase<(SM.Companion.State, SM.Companion.State) -> Unit>() {

        private val stateMachine = StateMachine.create<State, Event, Command> {
            initialState(default)
            state<State.LoggedOut> {
                on<Event.StartLogin> @Suppress("UNUSED_PARAMETER") {
                    transitionTo(State.LoggingIn)
                }
                on<Event.ClearReason> @Suppress("UNUSED_PARAMETER") {
                    // The handler's receiver is the current LoggedOut instance, so this clears
                    // that object's own reason rather than creating a new state.
                    reason = null
                    dontTransition()
                }
                on<Event.Logout> {
                    // A logout while already logged out (an account reset from the passcode
                    // screen) keeps its reason, in place like ClearReason.
                    reason = it.logoutReason
                    dontTransition()
                }
            }
            state<State.LoggingIn> {
                on<Event.CompleteLogin> {
                    if (it.isSuccess) {
                        transitionTo(State.LoggedIn)
                    } else {
                        // A failed login falls back to LoggedOut with no reason, unlike a Logout
                        // received during login, which keeps its reason.
                        transitionTo(State.LoggedOut())
                    }
                }

                on<Event.Logout> {
                    transitionTo(State.LoggedOut(it.logoutReason))
                }
            }
            state<State.LoggedIn> {
                on<Event.Logout> {
                    transitionTo(
                        State.LoggedOut(it.logoutReason)
                    )
                }
            }
            onTransition {
                @Suppress("LocalVariableName")
                val `st-val` = (it as? StateMachine.Transition.Valid) ?: return@onTransition
                listeners.forEach { itx ->
                    itx(`st-val`.fromState, `st-val`.toState)
                }
            }
        }

        sealed class Event {
            object StartLogin : Event()
            data class CompleteLogin(val isSuccess: Boolean) : Event()
            data class Logout(val logoutReason: LogoutReason? = null) : Event()

            object ClearReason : Event()
        }

        companion object {
            sealed class Command {}

            sealed class State {
                data class LoggedOut(var reason: LogoutReason? = null) : State()
                object LoggingIn : State()
                object LoggedIn : State()
            }

            enum class LogoutReason {
                CustomerBlocked,
                InvalidDevice,
            }
        }

        /**
         * Returns true only for a real change: StartLogin from LoggedOut gives true, ClearReason
         * gives false because the state object stays the same, and StartLogin while LoggedIn is
         * invalid, so it also gives false and is not logged.
         */
        operator fun plus(event: Event): Boolean {
            val result = stateMachine.transition(event)
            if (result is StateMachine.Transition.Valid) {
                AppLogger.getInstance().logWarning("+ Login SM + transition to ${result.toState.javaClass.simpleName} from ${result.fromState.javaClass.simpleName}")
                return result.fromState != result.toState
            }
            return false
        }

        val state: State
            get() = stateMachine.state

        val isLoggedIn: Boolean
            get() = stateMachine.state is State.LoggedIn
    }
}
