/*
 * The logging operations AppLogger2 implements: level writes, enabling, clearing, background
 * tagging and the log path.
 */
package app.logging2

interface LogSink {
    fun clear()
    fun debug(message: String)
    fun error(message: String)
    fun getLogFilePath(): String
    fun info(message: String)
    fun logBackground(background: String)
    fun setEnabled(enabled: Boolean)
    fun warn(message: String)
}
