/*
 * Wraps a file-backed log sink behind a shared instance held in the companion object and forwards
 * log calls to it. start must run first: it registers the object as an observer of the process
 * lifecycle, builds the sink and the log file searcher from one file data source, and copies that
 * source's enabled flag onto the sink. Before start, log calls do nothing because the sink is
 * still null.
 */
package com.ralvetro.crypttalk.logging

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.logging2.AppLogger2
import app.logging2.FileDataSource
import app.logging2.DirectorySearcher
import app.logging2.LogSink
import java.io.File

class AppLogger : LifecycleObserver {

    companion object {
        @JvmField
        var instance = AppLogger()

        fun getInstance(): AppLogger = instance
    }

    /**
     * Because this is lateinit, collectLogFiles throws if it runs before start.
     */
    lateinit var generator: DirectorySearcher
    var logger: LogSink? = null
        private set

    fun start(fileDs: FileDataSource, logcatLogEnabled: Boolean) {
        val processLifecycleOwner = ProcessLifecycleOwner.get()
        processLifecycleOwner.lifecycle.addObserver(this)

        logger = AppLogger2(fileDs, logcatLogEnabled)
        generator = LogFileGeneratorImpl(fileDs)
        logger?.setEnabled(fileDs.isEnabled())
    }

    fun logDebug(message: String) {
        logger?.debug(message)
    }

    fun clear() {
        logger?.clear()
    }

    fun logInfo(message: String) {
        logger?.info(message)
    }

    fun collectLogFiles(callback: (File) -> Unit) {
        // When there is no sink yet, the search is given an empty path.
        generator.searchDirectory(
            logger?.getLogFilePath().orEmpty(),
            callback
        )
    }

    fun logWarning(message: String) {
        logger?.warn(message)
    }

    fun setEnabled(enabled: Boolean) {
        logger?.setEnabled(enabled)
    }

    fun logError(message: String) {
        logger?.error(message)
    }

    // The short names some callers use.
    fun debug(message: String) = logDebug(message)
    fun info(message: String) = logInfo(message)
    fun warn(message: String) = logWarning(message)
    fun warning(message: String) = logWarning(message)
    fun error(message: String) = logError(message)

    /**
     * Each process lifecycle event below writes a one-letter marker through the sink's
     * logBackground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onApplicationResumed() {
        logger?.logBackground("A")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onApplicationStarted() {
        logger?.logBackground("I")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onApplicationStopped() {
        logger?.logBackground("B")
    }
}
