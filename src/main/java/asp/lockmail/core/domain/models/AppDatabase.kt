/*
 * Tracks a protection lifecycle with a Tinder state machine whose events move it between
 * Unprotected, Protected and Closing. Each valid transition is passed to the listeners held by the
 * base class. Callers send events through the plus operator and read the current state through
 * state or isProtected.
 */
package asp.lockmail.core.domain.models

import com.ralvetro.crypttalk.logging.AppLogger
import com.tinder.StateMachine

object AppDatabase {

    /**
     * The default argument sets the initial state. Listeners receive the old and new states, in
     * that order.
     */
    class SM(
        private val default: Companion.State = Companion.State.Unprotected,
    ) : StateMachineBase<(SM.Companion.State, SM.Companion.State) -> Unit>(){
        companion object {
            sealed class State
            {
                object Protected   : State()
                object Closing     : State()
                object Unprotected : State()
            }

            sealed class Event
            {
                object Open    : Event()
                object Closing : Event()
                object Closed  : Event()
            }

            sealed class Command
        }

        /**
         * Unprotected accepts only Open. Protected accepts Closing or Closed, and Closing accepts
         * Open or Closed. Any other event gives an invalid transition and leaves the state
         * unchanged.
         */
        private val stateMachine = StateMachine.create<State, Event, Command> {

            initialState(default)

            state<State.Unprotected> {
                on<Event.Open> {
                    transitionTo(State.Protected)
                }
            }

            state<State.Protected> {
                on<Event.Closing> {
                    transitionTo(State.Closing)
                }
                on<Event.Closed> {
                    transitionTo(State.Unprotected)
                }
            }

            state<State.Closing> {
                on<Event.Open> {
                    transitionTo(State.Protected)
                }
                on<Event.Closed> {
                    transitionTo(State.Unprotected)
                }
            }

            onTransition {
                // Invalid transitions are skipped, so listeners see only real moves.
                val validTransition = it as? StateMachine.Transition.Valid ?: return@onTransition
                for (listener in listeners) {
                    listener.invoke(validTransition.fromState, validTransition.toState)
                }
            }
        }

        // Returns true only when the event led to a valid transition into a different state
        operator fun plus(event: Event) : Boolean {
            val newState = stateMachine.transition(event)

            val validTransition = newState as? StateMachine.Transition.Valid

            if(validTransition!= null) {
                AppLogger.getInstance().logWarning("+ AppDatabase SM + transition to ${validTransition.toState::class.java.simpleName} from ${validTransition.fromState::class.java.simpleName}")
                // For example, Closing plus Open moves to Protected and returns true.
                return validTransition.fromState != validTransition.toState
            }
            else
                return false
        }

        val state: State
            get() = stateMachine.state

        fun isProtected(): Boolean =
            state == State.Protected

    }

}

/**
 * Gives the object's simple class name, so Closing yields "Closing".
 */
val AppDatabase.SM.Companion.State.name: String
    get() = this.javaClass.simpleName
