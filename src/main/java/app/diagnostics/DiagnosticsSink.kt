package app.diagnostics

import app.update3.UpdateReporter

interface DiagnosticsSink {
    /**
     * Read-only values that a diagnostics screen displays.
     */
    val title: CharSequence
    val logLevel: Int
    val lastUpdated: Long
    val versionName: String
    val versionCode: Int
    val elapsedTime: Long
    val reporter: UpdateReporter
    val isDebug: Boolean

    fun log(message: String)
    fun setLogLevel(level: Int)
    fun setVerbose(isChecked: Boolean)
    fun formatPercent(percent: Double): String
    fun setEnabled(isChecked: Boolean)
    /**
     * Takes a date as a Long together with the version code.
     */
    fun recordUpdate(date: Long, versionCode: Int)
    /** Whether the app can be updated in place (it came from the store the updater asks). */
    fun isUpdateSupported(): Boolean
}
