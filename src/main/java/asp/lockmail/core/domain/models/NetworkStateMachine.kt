/*
 * Tracks network connectivity as None, WiFi or Wwan with a Tinder StateMachine, and notifies
 * listeners with (fromState, toState). Callers push EnterOnline and EnterOffline events through
 * plus, which returns whether the state changed. Outcomes tagged Command.IGNORE are skipped by the
 * onTransition hook. Command.NOTICE marks a no-op that listeners still receive.
 */
package asp.lockmail.core.domain.models

import com.ralvetro.android.network.monitoring.NetworkType
import com.tinder.StateMachine

class NetworkStateMachine {

    class Constants

    class SM(private val default: SM.Companion.State = SM.Companion.State.None) :
        StateMachineBase<(SM.Companion.State, SM.Companion.State) -> Unit>() {

        companion object {
            sealed class Command {
                object IGNORE : Command()
                object NOTICE : Command()
            }

            sealed class State {
                object None : State()
                /**
                 * init is copied from the event only when leaving None. Later transitions build
                 * WiFi or Wwan with the default false, and data-class equality compares both ssid
                 * and init.
                 */
                data class WiFi(val ssid: String, val init: Boolean = false) : State()
                data class Wwan(val init: Boolean = false) : State()
            }

            sealed class Event {
                data class EnterOnline(val type: NetworkType, val ssid: String, val init: Boolean) : Event()
                object EnterOffline : Event()
            }
        }

        private val stateMachine = StateMachine.create<State, Event, Command> {
            initialState(default)
            state<State.None> {
                on<Event.EnterOnline> {
                    // Network types other than WiFi and Wwan keep the state at None and are tagged
                    // IGNORE, so listeners hear nothing.
                    when (it.type) {
                        NetworkType.WiFi -> transitionTo(State.WiFi(it.ssid, it.init))
                        NetworkType.Wwan -> transitionTo(State.Wwan(it.init))
                        else -> dontTransition(Command.IGNORE)
                    }
                }

                on<Event.EnterOffline> {
                    // Going offline while already None is still a valid transition, tagged NOTICE.
                    // Listeners are called with (None, None), even though plus returns false.
                    dontTransition(Command.NOTICE)
                }
            }
            state<State.WiFi> {
                on<Event.EnterOnline> {
                    when (it.type) {
                        NetworkType.Wwan -> transitionTo(State.Wwan())
                        // Here this is the current WiFi state. Reconnecting to the same SSID is
                        // ignored, while a new SSID gives WiFi(ssid) with init reset to false.
                        NetworkType.WiFi -> if (it.ssid != this.ssid) transitionTo(
                            State.WiFi(
                                it.ssid
                            )
                        ) else dontTransition(Command.IGNORE)
                        else -> dontTransition(Command.IGNORE)
                    }
                }

                on<Event.EnterOffline> {
                    transitionTo(State.None)
                }
            }
            state<State.Wwan> {
                on<Event.EnterOnline> {
                    when (it.type) {
                        // Wwan to Wwan is always a real transitionTo, so listeners are notified
                        // every time. plus returns true only when the previous Wwan had init =
                        // true, since Wwan() equals Wwan(false).
                        NetworkType.Wwan -> transitionTo(State.Wwan())
                        NetworkType.WiFi -> transitionTo(State.WiFi(it.ssid))
                        else -> dontTransition(Command.IGNORE)
                    }
                }

                on<Event.EnterOffline> {
                    transitionTo(State.None)
                }
            }
            onTransition {
                val validTransition = it as? StateMachine.Transition.Valid<State, Event, Command> ?: return@onTransition
                // transitionTo carries no side effect, so only an IGNORE tag suppresses
                // notification.
                if (validTransition.sideEffect != Command.IGNORE) {
                    listeners.forEach {
                        it.invoke(validTransition.fromState, validTransition.toState)
                    }
                }
            }
        }

        /**
         * True for any WiFi or Wwan state, whatever its ssid or init holds.
         */
        val hasNetwork: Boolean
            get() = state != State.None

        val state: State
            get() = stateMachine.state

        // Feeds the event to the machine; true only when it moved to a different state.
        operator fun plus(event: Event): Boolean {
            return when (val transition = stateMachine.transition(event)) {
                is StateMachine.Transition.Valid<State, Event, Command> -> transition.fromState != transition.toState
                else -> false
            }
        }

    }

}
