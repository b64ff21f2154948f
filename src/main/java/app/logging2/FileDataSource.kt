/*
 * Supplies AppLogger2 with its directories, assets and recorder, and with the enabled and
 * background-mode flags it checks.
 */
package app.logging2

import android.content.res.AssetManager
import app.recorder.LogRecorder
import java.io.File

interface FileDataSource {
    val assetManager: AssetManager
    val directory: File
    val logDirectory: File?
    val recorder: LogRecorder

    fun clear()
    fun isBackgroundMode(): Boolean
    fun isEnabled(): Boolean
}
