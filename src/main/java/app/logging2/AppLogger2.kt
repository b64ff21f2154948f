/*
 * Sends formatted log messages through a logback logger to a file that rolls by size and date in
 * fileDs.directory, and to logcat when logcatLogEnabled is set. setEnabled(true) fetches the named
 * logger and runs startAppenders, which builds the encoders, the logcat appender and the rolling
 * file appender, attaches them and prunes older files. setEnabled(false) drops the logger and
 * stops the appenders. Each level method prefixes the message with the caller's class and line
 * through formatMessage, writes straight to Log only while fileDs.isEnabled() is false, and then
 * passes the message to the logger if one is set. The started flag stops startAppenders from
 * running twice until stopAppenders clears it.
 */
package app.logging2

import android.util.Log
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.android.LogcatAppender
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.encoder.Encoder
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.SizeAndTimeBasedFNATP
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy
import ch.qos.logback.core.util.FileSize
import org.slf4j.LoggerFactory
import java.io.File

/**
 * Writes log messages to logcat and to rolling log files.
 *
 */

@Suppress("DEPRECATION")
class AppLogger2(
    private val fileDs: FileDataSource,
    private val logcatLogEnabled: Boolean
): LogSink {
    /**
     * Parsed by FileSize.valueOf as the size limit for each rolled file.
     */
    private val maxFileSize = "500kb"
    /**
     * Number of newest files pruneOldLogs keeps; with 20 matching files, the 4 oldest are deleted.
     */
    private val maxHistory = 16
    /**
     * The thread name is padded and cut to 4 characters, followed by the date, the level
     * left-aligned in 7 characters, and the message with a line break.
     */
    private val logPattern = "[%4.4thread] %date | %-7level | %msg%n"
    /**
     * This cast succeeds only when logback is the SLF4J binding in use.
     */
    private val loggerContext = LoggerFactory.getILoggerFactory() as LoggerContext
    /**
     * Set from fileDs.directory in startAppenders and read by pruneOldLogs, so pruning depends on
     * the appenders having been started.
     */
    private var logDirectory = ""
    private var loggerName = "netifon"
    private var rollingAppender: TimeBasedRollingPolicy<ILoggingEvent>? = null
    /**
     * Null until setEnabled(true) and null again after setEnabled(false); while it is null, the
     * level methods send nothing to logback.
     */
    var logger: Logger? = null
        private set
    private var started = false
    private var consoleAppender: LogcatAppender? = null
    private var bufferedAppender: RollingFileAppender<ILoggingEvent>? = null
    private var prefix = ""
    private var fileName = LOG_FILE_NAME
    private var level = "I"

    init {
        // Runs at construction, before any appender exists, and deletes leftover files in
        // fileDs.logDirectory.
        deleteOldLogs()
    }

    companion object {
        private const val VERSION = "1"
        private const val LOG_FILE_NAME = "logfile.log"
        private const val LOGCAT_TAG = ""

        fun getFilePrefix(): String =
            LOG_FILE_NAME
    }

    override fun error(message: String) {
        val log = formatMessage(message)
        // Logcat gets a direct copy only when the data source reports disabled and logcat logging
        // is allowed; the logger call below still runs whenever a logger is set.
        if (!fileDs.isEnabled() && logcatLogEnabled) {
            Log.e(LOGCAT_TAG, log)
        }
        logger?.error(log)
    }

    override fun logBackground(background: String) {
        // Builds an encoder with the new tag, starts it and swaps it onto the file appender, so
        // later file lines carry the new tag. If the appenders were never started, the file is
        // untouched.
        val appender = createBackgroundAppender(background)
        appender.start()
        bufferedAppender?.encoder = appender
    }

    override fun clear() {
        fileDs.clear()
        // Stopping first clears the started flag, so setEnabled rebuilds the appenders through
        // startAppenders if the data source is still enabled.
        stopAppenders()
        setEnabled(fileDs.isEnabled())
    }

    override fun warn(message: String) {
        val log = formatMessage(message)
        // Same routing as error, at warning level.
        if (!fileDs.isEnabled() && logcatLogEnabled) {
            Log.w(LOGCAT_TAG, log)
        }
        logger?.warn(log)
    }

    override fun debug(message: String) {
        val log = formatMessage(message)
        if (!fileDs.isEnabled() && logcatLogEnabled) {
            Log.d(LOGCAT_TAG, log)
        }
        logger?.debug(log)
    }

    override fun info(message: String) {
        val log = formatMessage(message)
        if (!fileDs.isEnabled() && logcatLogEnabled) {
            Log.i(LOGCAT_TAG, log)
        }
        logger?.info(log)
    }

    fun deleteOldLogs() {
        // If the directory is null or its listing returns null, every file is left in place.
        fileDs.logDirectory?.let { directory ->
            directory.listFiles()?.forEach {
                if (it.name.startsWith("log_")) {
                    it.delete()
                }
                if (it.name.startsWith("applogger")) {
                    it.delete()
                }
            }
        }
    }

    // Keeps only the newest maxHistory log files.
    fun pruneOldLogs() {
        // Only names that begin with the base log name are counted; every rolled name built in
        // startAppenders begins with it.
        val files = File(logDirectory).listFiles()?.filter {
            it.name.startsWith(LOG_FILE_NAME)
        }?.sortedWith(LastModifiedComparator<File>()) ?: emptyList()

        if (files.size > maxHistory) {
            // Files are sorted newest first, so the indices from maxHistory onward hold the oldest
            // files.
            val subList = files.subList(maxHistory, files.size)
            subList.forEach { file: File -> file.delete() }
        }
    }

    // Orders files newest first.
    internal class LastModifiedComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            // Comparing b to a, rather than a to b, gives descending modification time.
            return (b as File).lastModified().compareTo((a as File).lastModified())
        }
    }

    fun startAppenders() {
        // A second call before stopAppenders returns here, so the appenders are not added to the
        // logger twice.
        if (started) return
        logDirectory = fileDs.directory.absolutePath
        val encoder = PatternLayoutEncoder()
        encoder.context = loggerContext
        encoder.pattern = logPattern
        encoder.start()
        // The logcat appender is created every time but started only when logcat logging is
        // allowed; it is attached below only if it was started.
        consoleAppender = LogcatAppender().also {
            it.context = loggerContext
            it.encoder = encoder
            if (logcatLogEnabled) {
                it.start()
            }
        }
        // A tag of A or B, chosen from the data source's background mode, goes in front of each
        // file line.
        val background = (if (fileDs.isBackgroundMode()) "B" else "A")
        val backgroundAppender = createBackgroundAppender(background)
        backgroundAppender.start()
        bufferedAppender = RollingFileAppender<ILoggingEvent>().also {
            it.name = "logfile"
            it.context = loggerContext
            it.encoder = backgroundAppender
        }
        // Files roll at 500kb, and also by date through the %d token in the file name pattern.
        SizeAndTimeBasedFNATP<ILoggingEvent>().also {
            it.setMaxFileSize(FileSize.valueOf(maxFileSize))
        }.let { timeBasedRollingAppender ->
            @Suppress("SpellCheckingInspection")
            rollingAppender = TimeBasedRollingPolicy<ILoggingEvent>().also {
                // %i counts the files rolled by size within one %d date, so each name is unique
                // for its day and index.
                it.fileNamePattern = ("$logDirectory/${LOG_FILE_NAME}_%i{0000}_%d{yyyy-MM-dd}_.txt")
                it.timeBasedFileNamingAndTriggeringPolicy = timeBasedRollingAppender
                it.context = loggerContext
                it.setParent(bufferedAppender)
            }
        }.apply {
            // The policy is attached to the appender and started before the appender itself
            // starts.
            bufferedAppender?.rollingPolicy = rollingAppender
            rollingAppender?.start()
            bufferedAppender?.start()
        }
        if (consoleAppender?.isStarted == true) {
            logger?.addAppender(consoleAppender)
        }
        logger?.addAppender(bufferedAppender)
        // Pruning runs once per start, after logDirectory has been set.
        pruneOldLogs()
        started = true
    }

    fun createBackgroundAppender(background: String): Encoder<ILoggingEvent> {
        val chan = PatternLayoutEncoder()
        chan.context = loggerContext
        // With background B, the pattern begins "#B%-7level" and continues with logPattern; the
        // encoder is returned unstarted, and the callers start it.
        chan.pattern = "#$background%-7level$logPattern"
        return chan
    }

    // Prefixes the message with the class name and line number of the stack frame
    // that follows the last frame of a class whose name contains "AppLogger".
    fun formatMessage(message: String): String {
        val stackTrace = Thread.currentThread().stackTrace
        // If no frame matches, indexOfLast gives -1 and frame 0 is used. If the logger frame is
        // last, the index is out of range and this throws.
        val loggerIndex = stackTrace.indexOfLast { it.className.contains("AppLogger") }
        val callingFrame = stackTrace[loggerIndex + 1]
        val className = callingFrame.className
            .split(".").last()
            .split("$").firstOrNull()
        val logModule = callingFrame.lineNumber.toString()
        val prefix = StringBuilder()
            .append(' ')
            .append(className?.padEnd(40) ?: "")
            .append("| ")
            .append(logModule.padEnd(4))
            .append("| ")
            .append(message)
            .toString()

        fileDs.recorder
        return prefix
    }

    fun stopAppenders() {
        // The logcat appender was only started under this flag, so it is only stopped under it.
        if (logcatLogEnabled) {
            consoleAppender?.stop()
        }
        bufferedAppender?.stop()
        rollingAppender?.stop()
        started = false
    }

    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            @Suppress("SpellCheckingInspection")
            logger = LoggerFactory.getLogger(loggerName) as Logger?
            startAppenders()
        } else {
            // Clearing the logger stops every level method from reaching logback, even before the
            // appenders stop.
            logger = null
            stopAppenders()
        }
    }

    override fun getLogFilePath(): String =
        fileDs.directory.absolutePath
}
