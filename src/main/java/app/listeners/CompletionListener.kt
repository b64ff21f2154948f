/*
 * Single-method callback that carries no result, only the signal that work finished.
 */
package app.listeners

/**
 * Told when a pending task, such as an authentication, has completed.
 */
interface CompletionListener {
    fun onComplete()
}
