/*
 * Supplies a Koin definition that builds a FileProcessor from an AttachmentStore, a Context and
 * LockmailPreferences taken from the calling scope, so all three must already be registered.
 */
package asp.lockmail.framework.di

import android.content.Context
import asp.lockmail.framework.preferences.LockmailPreferences
import app.keystore.AttachmentStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.sync.AttachmentWorker as FileProcessor
import app.services.AttachmentProcessor as FileProcessorImpl

internal object AttachmentProcessorFactory : (Scope, ParametersHolder) -> FileProcessor {
    override fun invoke(scope: Scope, it: ParametersHolder): FileProcessor {
        // dependencies are resolved in this order, then passed in constructor order
        val attachmentStore: AttachmentStore = scope.get()
        val context: Context = scope.get()
        val preferences: LockmailPreferences = scope.get()
        // The constructor takes preferences before context, which differs from the order they were
        // resolved in.
        return FileProcessorImpl(attachmentStore, preferences, context)
    }
}
