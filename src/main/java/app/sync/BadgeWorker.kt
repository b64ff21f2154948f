/*
 * Declares a single onComplete callback for badge work, with no arguments.
 */
package app.sync

interface BadgeWorker {
    fun onComplete()
}
