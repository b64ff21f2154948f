/*
 * Single-method contract for returning a screen to its initial state.
 */
package app.livedata

/**
 * A screen that goes back to its start state when the user presses back.
 */
interface Resettable {
    fun reset()
}
