package com.ralvetro.crypttalk.logging

import android.app.Application
import android.content.res.AssetManager
import app.logging2.AppLogger2
import app.logging2.FileDataSource
import app.recorder.LogRecorder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The app's file logging, whose files the bug report sends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLoggerTest {

    private val context = RuntimeEnvironment.getApplication()

    /** A data source with logging switched on and the log folder in the app's files. */
    private val store = object : FileDataSource {
        override val assetManager: AssetManager = context.assets
        override val directory = File(context.filesDir, "logs")
        override val logDirectory: File? = directory
        override val recorder = LogRecorder()
        override fun clear() {}
        override fun isBackgroundMode() = false
        override fun isEnabled() = true
    }

    @Test
    fun aWarningIsWrittenToTheLogFileAtItsLevel() {
        AppLogger.instance.start(store, false)
        AppLogger.instance.logWarning("mailbox synced")

        val lines = store.directory.listFiles()!!
            .filter { it.name.startsWith(AppLogger2.getFilePrefix()) && it.name.endsWith(".txt") }
            .flatMap { it.readLines() }
        val line = lines.single { it.contains("mailbox synced") }
        // The bug report's page reads the level from the third character of each line.
        assertTrue(line, line.startsWith("#") && line[2] == 'W')
    }
}
