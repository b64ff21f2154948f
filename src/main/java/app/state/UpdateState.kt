/*
 * Closed set of update states: failed, idle, done, or in progress.
 */
package app.state

sealed class UpdateState {
    object UpdateFailed : UpdateState()
    object UpdateIdle : UpdateState()
    object UpdateDone : UpdateState()
    /**
     * Percent is nullable, so progress can be reported without a known value.
     */
    data class UpdateInProgress(val percent: Double?) : UpdateState()
}
