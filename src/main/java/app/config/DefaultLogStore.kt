/*
 * Backs the logging framework with the app's files. The logs folder is created once, at
 * construction, and reused; clear, isEnabled and isBackgroundMode answer from the filesystem, the
 * preferences and the process lifecycle.
 */
package app.config

import android.content.Context
import android.content.res.AssetManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.logging2.FileDataSource
import app.recorder.LogRecorder
import asp.lockmail.framework.preferences.LockmailPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File

/**
 * The app's [FileDataSource]: log files live in the "logs" folder of the app's files, the bug
 * report's HTML template comes from the assets, and the logging setting from the preferences.
 */
class DefaultLogStore(private val context: Context) : FileDataSource, KoinComponent {

    private val preferences: LockmailPreferences by inject()

    override val assetManager: AssetManager
        get() = context.assets
    override val directory: File = File(context.filesDir, "logs").also { it.mkdirs() }
    override val logDirectory: File?
        get() = directory
    override val recorder = LogRecorder()

    override fun clear() {
        // Deletes only the folder's direct entries. listFiles returns null when the folder is
        // missing or unreadable, and then nothing is deleted.
        directory.listFiles()?.forEach { it.delete() }
    }

    /**
     * Below STARTED, no activity of the process is visible, and that counts as background.
     */
    override fun isBackgroundMode(): Boolean =
        !ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    override fun isEnabled(): Boolean = preferences.isLoggingEnabled
}
