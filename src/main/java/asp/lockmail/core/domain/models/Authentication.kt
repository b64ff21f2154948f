/*
 * Models the passcode authentication flow as a Tinder state machine wrapped in SM. Callers feed
 * events through the + operator. Each state accepts only the events listed for it, and any other
 * event leaves the state alone and returns false. Authenticate events in PinAvailable,
 * PinNotAvailable or Failed are judged by afterAuthenticate against the attempt limit in
 * Constants. Cancel, Interrupt and NeedReAuthentication lead back to NotAuthenticated with a
 * matching reason, and every valid transition is passed to the inherited listeners as a from/to
 * pair.
 */
package asp.lockmail.core.domain.models

import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason

import com.ralvetro.crypttalk.logging.AppLogger
import com.tinder.StateMachine

object Authentication {

    class Constants {
        companion object {
            val MAX_FAILED_ATTEMPTS = 3
        }
    }

    /**
     * The constructor argument becomes the machine's initial state, so an instance can start in
     * any state. Without one it starts in NotAuthenticated with reason Cancelled.
     */
    class SM(
        private val default: SM.Companion.State = SM.Companion.State.NotAuthenticated(SM.Companion.State.NotAuthenticated.Reason.Cancelled)
    ) : StateMachineBase<(SM.Companion.State, SM.Companion.State) -> Unit>() {

        companion object {

            sealed class State {

                /**
                 * The reason records how authentication was left: cancelled, ended by
                 * NeedReAuthentication from Success, or interrupted from Success.
                 */
                data class NotAuthenticated(val reason: Reason) : State() {

                    enum class Reason { Cancelled, NeedReAuthentication, Interrupted }
                }

                object PinNotAvailable : State()

                data class PinAvailable(val reason: AuthenticationReason) : State()

                /**
                 * reason is a var because ClearReason rewrites it in place on the current Success
                 * object instead of moving to a new state.
                 */
                data class Success(
                    val passcode: SecureString,
                    var reason: AuthenticationReason
                ) : State()

                /**
                 * failedCounter is copied unchanged from the Authenticate event. The machine never
                 * counts attempts itself, so the caller must supply a growing counter.
                 */
                data class Failed(
                    val exception: Exception?,
                    val failedCounter: Int,
                    val shouldReset: Boolean
                ) : State()

            }
        }

        sealed class Event {

            data class EnterPin(val reason: AuthenticationReason) : Event()

            data class GetPin(
                val reason: AuthenticationReason,
                val stored: SecureString?
            ) : Event()

            data class Authenticate(
                val reason: AuthenticationReason,
                val isSuccess: Boolean,
                val passcode: SecureString?,
                val failedCounter: Int,
                val exception: Exception?
            ) : Event()

            object Cancel : Event()

            object ClearReason : Event()

            object NeedReAuthentication : Event()

            object Interrupt : Event()
        }

        sealed class Command

        /**
         * Where an Authenticate event leads. Failed is reached only when failedCounter is strictly
         * above MAX_FAILED_ATTEMPTS: with the limit at 3, a counter of 4 marks the attempt for
         * reset, while 3 still counts as an ordinary failure. The limit check runs before
         * isSuccess, so an over-limit attempt yields Failed with shouldReset even when isSuccess
         * is true.
         */
        private fun afterAuthenticate(it: Event.Authenticate): State {
            val counterExceeded = Constants.MAX_FAILED_ATTEMPTS < it.failedCounter
            // A successful attempt within the limit must carry a non-null passcode, or the !!
            // below throws instead of producing a state.
            return when {
                counterExceeded || !it.isSuccess ->
                    State.Failed(exception = it.exception, failedCounter = it.failedCounter, shouldReset = counterExceeded)
                else -> State.Success(passcode = it.passcode!!, reason = it.reason)
            }
        }

        private val stateMachine = StateMachine.create<State, Event, Command> {
            initialState(default)

            state<State.NotAuthenticated> {
                on<Event.EnterPin> {
                    transitionTo(State.PinAvailable(reason = it.reason))
                }
                on<Event.GetPin> {
                    // Whether a passcode is already stored decides the path: entry against a
                    // stored pin, or the PinNotAvailable path.
                    if (it.stored != null) {
                        transitionTo(State.PinAvailable(reason = it.reason))
                    } else transitionTo(State.PinNotAvailable)
                }
                on<Event.Authenticate> {
                    // Authenticate is accepted here but leaves the state as it is. The listeners
                    // still fire with equal from and to, and plus returns false.
                    dontTransition()
                }
            }
            state<State.PinNotAvailable> {
                // The passcode typed on the pad (none was stored) is judged as in PinAvailable.
                on<Event.Authenticate> { transitionTo(afterAuthenticate(it)) }
                on<Event.EnterPin> {
                    transitionTo(State.PinAvailable(reason = it.reason))
                }
                on<Event.Cancel> {
                    transitionTo(State.NotAuthenticated(reason = State.NotAuthenticated.Reason.Cancelled))
                }
            }
            state<State.PinAvailable> {
                on<Event.Authenticate> { transitionTo(afterAuthenticate(it)) }
                on<Event.Cancel> {
                    transitionTo(
                        State.NotAuthenticated(reason = State.NotAuthenticated.Reason.Cancelled)
                    )
                }
            }
            state<State.Success> {
                on<Event.NeedReAuthentication> {
                    transitionTo(
                        State.NotAuthenticated(reason = State.NotAuthenticated.Reason.NeedReAuthentication)
                    )
                }
                on<Event.Cancel> {
                    transitionTo(
                        State.NotAuthenticated(reason = State.NotAuthenticated.Reason.Cancelled)
                    )
                }
                on<Event.ClearReason> {
                    // The receiver here is the current Success, so this changes its reason field.
                    // Code holding that same object sees the new reason. With no transition, plus
                    // returns false.
                    reason = AuthenticationReason.NeedAuthentication
                    dontTransition()
                }
                on<Event.Interrupt> {
                    transitionTo(
                        State.NotAuthenticated(reason = State.NotAuthenticated.Reason.Interrupted)
                    )
                }
            }
            state<State.Failed> {
                // A further try after a failure counts on towards the limit.
                on<Event.Authenticate> { transitionTo(afterAuthenticate(it)) }
                on<Event.Cancel> {
                    transitionTo(
                        State.NotAuthenticated(reason = State.NotAuthenticated.Reason.Cancelled)
                    )
                }
                on<Event.EnterPin> {
                    transitionTo(State.PinAvailable(reason = it.reason))
                }
            }

            onTransition {
                // Invalid transitions, from events a state does not handle, reach no listener.
                val validTransition = it as? StateMachine.Transition.Valid ?: return@onTransition
                listeners.forEach {
                    it.invoke(validTransition.fromState, validTransition.toState)
                }
            }
        }

        /**
         * Returns true only when the state actually changed, judged by data-class equality. For
         * example, Failed(e, 2, false) followed by another Failed(e, 2, false) returns false,
         * whereas a counter of 3 returns true.
         */
        operator fun plus(event: Event): Boolean {
            val validTransition =
                stateMachine.transition(event) as? StateMachine.Transition.Valid ?: return false

            // The log line is written for every valid transition, including those that keep the
            // same state.
            AppLogger.getInstance().logWarning(
                "+ Authentication SM + transition to ${validTransition.toState::class.java.simpleName} from ${validTransition.fromState::class.java.simpleName} by event ${event::class.java.simpleName}"
            )

            return validTransition.fromState != validTransition.toState
        }

        val state: State
            get() = stateMachine.state

        /**
         * Only Success counts as authenticated. Failed, PinAvailable, PinNotAvailable and every
         * NotAuthenticated reason read as false.
         */
        val isAuthenticated: Boolean
            get() = stateMachine.state is State.Success
    }

}
