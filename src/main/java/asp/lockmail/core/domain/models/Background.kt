/*
 * Tracks whether the app is in the foreground or background as a finite state machine built on the
 * Tinder StateMachine library, and tells registered listeners each time a valid transition
 * happens. Callers feed events through the plus operator, which runs them through the transition
 * table in the stateMachine field and reports whether the state changed. A temporary-background
 * event also arms a 30-second timer. When it fires, the timer pushes the machine on to the full
 * background state if it is still temporarily backgrounded.
 */
package asp.lockmail.core.domain.models

import com.tinder.StateMachine
import java.util.Timer
import java.util.TimerTask

object Background {
    /**
     * Delay in milliseconds (30 seconds) between an EnterTemporarilyBackground event and the timer
     * forcing EnterBackground.
     */
    private const val FORCE_KEEP_FOREGROUND_MS: Long = 30_000
    /**
     * Every replacement Timer thread is created with this same name.
     */
    private const val TIMER_NAME: String = "ForceKeepForeground"

    class Constants

    /**
     * Starts in InBackground unless told otherwise. Listeners receive (fromState, toState) for
     * each valid transition, including ones started from the timer thread.
     */
    class SM(
        private val default: Background.SM.Companion.State = Background.SM.Companion.State.InBackground
    ) : StateMachineBase<(Background.SM.Companion.State, Background.SM.Companion.State) -> Unit>() {
        companion object {
            sealed class State {
                object InBackground : State()
                object InForeground : State()
                object InPreBackground : State()
                object InTemporarilyBackground : State()
            }

            sealed class Event {
                object EnterForeground : Event()
                object EnterBackground : Event()
                object EnterPreBackground : Event()
                /**
                 * With activated = false the timer is still armed, but its task sends nothing. The
                 * machine then stays in InTemporarilyBackground until another event arrives.
                 */
                class EnterTemporarilyBackground(val activated: Boolean = true) : Event()
            }

            sealed class Command
        }

        /**
         * Reassigned rather than reused, because a cancelled java.util.Timer rejects new tasks.
         * Each temporary-background event gets a fresh one.
         */
        private var timer = Timer(TIMER_NAME)
        private val stateMachine =
            StateMachine.create<Background.SM.Companion.State, Background.SM.Companion.Event, Background.SM.Companion.Command> {
                // Any event not listed for the current state gives an Invalid transition. For
                // example, EnterBackground while InBackground, or EnterTemporarilyBackground while
                // InPreBackground, leaves the state unchanged and notifies nobody.
                initialState(default)
                state<Background.SM.Companion.State.InBackground> {
                    on<Background.SM.Companion.Event.EnterForeground> {
                        transitionTo(
                            Background.SM.Companion.State.InForeground
                        )
                    }
                }
                state<Background.SM.Companion.State.InForeground> {
                    on<Background.SM.Companion.Event.EnterBackground> {
                        transitionTo(
                            Background.SM.Companion.State.InBackground
                        )
                    }
                    on<Background.SM.Companion.Event.EnterPreBackground> {
                        transitionTo(
                            Background.SM.Companion.State.InPreBackground
                        )
                    }
                    on<Background.SM.Companion.Event.EnterTemporarilyBackground> {
                        transitionTo(
                            Background.SM.Companion.State.InTemporarilyBackground
                        )
                    }
                }
                state<Background.SM.Companion.State.InPreBackground> {
                    on<Background.SM.Companion.Event.EnterBackground> {
                        transitionTo(
                            Background.SM.Companion.State.InBackground
                        )
                    }
                    on<Background.SM.Companion.Event.EnterForeground> {
                        transitionTo(
                            Background.SM.Companion.State.InForeground
                        )
                    }
                }
                // The timer's EnterBackground or an EnterForeground ends this state. A repeated
                // EnterTemporarilyBackground is invalid here, but plus still restarts the timer
                // for it.
                state<Background.SM.Companion.State.InTemporarilyBackground> {
                    on<Background.SM.Companion.Event.EnterBackground> {
                        transitionTo(
                            Background.SM.Companion.State.InBackground
                        )
                    }
                    on<Background.SM.Companion.Event.EnterForeground> {
                        transitionTo(
                            Background.SM.Companion.State.InForeground
                        )
                    }
                }
                onTransition {
                    // Invalid transitions are dropped, so listeners only hear about moves that the
                    // table allows.
                    val validTransition = it as? StateMachine.Transition.Valid ?: return@onTransition
                    listeners.forEach { listener ->
                        listener(
                            validTransition.fromState,
                            validTransition.toState
                        )
                    }
                }
            }
        val state get() = stateMachine.state
        operator fun plus(event: Background.SM.Companion.Event): Boolean {
            if (event is Background.SM.Companion.Event.EnterTemporarilyBackground) {
                // Falls back to the background state if the app is still temporarily backgrounded after the delay
                this.timer.cancel()
                // The old timer was cancelled on the line above and cannot take new tasks, so a
                // new one is needed before scheduling.
                this.timer = java.util.Timer(TIMER_NAME)
                this.timer.schedule(
                    object : TimerTask() {
                        override fun run() {
                            // Runs on the timer thread after the delay. If an EnterForeground or
                            // EnterBackground has already moved the machine, this check stops the
                            // forced transition.
                            if (this@SM.state != Background.SM.Companion.State.InTemporarilyBackground)
                                return
                            if (event.activated)
                                this@SM + Background.SM.Companion.Event.EnterBackground
                        }
                    },
                    FORCE_KEEP_FOREGROUND_MS
                )
            }
            // Returning to the foreground cancels any pending forced-background task, and purge
            // clears it from the queue. The cancelled timer is replaced on the next
            // temporary-background event.
            if (event == Background.SM.Companion.Event.EnterForeground) {
                this.timer.cancel()
                this.timer.purge()
            }
            // True only for a valid move to a different state. For example, InForeground +
            // EnterPreBackground gives true, while InBackground + EnterBackground gives false.
            return stateMachine.transition(event).let {
                (it is StateMachine.Transition.Valid) && (it.fromState != it.toState)
            }
        }

        fun isInBackground(): Boolean = state is Background.SM.Companion.State.InBackground
    }
}
