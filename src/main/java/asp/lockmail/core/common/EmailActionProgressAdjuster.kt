/*
 * Lets a caller tell an implementer whether a postpone action is still running.
 */
package asp.lockmail.core.common

interface EmailActionProgressAdjuster {
    fun setPostponeInProgress(progressWaiting: Boolean)
}
