/*
 * Produces EmailsWorker instances by resolving twelve bindings into locals and passing them to
 * EmailsWorkerImpl. Unlike the other worker definitions, it also takes an OutboxWorker from the
 * scope, so building an emails worker needs the outbox worker binding to resolve first.
 */
package asp.lockmail.framework.di

import android.content.Context
import app.crypto.MessageDispatcher
import app.gateway.AttachmentFileGateway
import app.gateway.MailboxGateway
import app.keystore.AddressBookApi
import app.keystore.MailSettingsProvider
import app.keystore.PgpCrypto
import app.sync.EmailsWorker
import app.sync.OutboxWorker
import app.sync.WorkerStore
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.utils.MailSessionProvider
import asp.lockmail.framework.workers.EmailsWorkerImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

/**
 * Koin worker definition for [EmailsWorker].
 *
 * Resolves all constructor dependencies from the Koin scope; each is
 * resolved into a local before the constructor call.
 */
internal object EmailsWorkerDefinition : Function2<Scope, ParameterHolder, EmailsWorker> {
    /**
     * Uses the reified scope.get<T>() form, and the parameters holder is not read.
     */
    override fun invoke(scope: Scope, parameters: ParameterHolder): EmailsWorker {
        // Bindings resolve in the order of these vals, not in the order of the constructor
        // arguments below, so a failed lookup here stops all later lookups.
        val mailbox = scope.get<MailboxGateway>()
        val prefs = scope.get<LockmailPreferences>()
        val db = scope.get<DatabaseManager>()
        val dispatch = scope.get<MessageDispatcher>()
        val pgp = scope.get<PgpCrypto>()
        val addressBookApi = scope.get<AddressBookApi>()
        val attachmentFiles = scope.get<AttachmentFileGateway>()
        val context = scope.get<Context>()
        val mailSettingsProvider = scope.get<MailSettingsProvider>()
        val mailSessionProvider = scope.get<MailSessionProvider>()
        val store = scope.get<WorkerStore>()
        // Resolved last, the OutboxWorker is handed to the emails worker rather than built here.
        val outbox = scope.get<OutboxWorker>()

        // The mailbox gateway goes in as mb, and every other local is passed under a matching
        // parameter name.
        return EmailsWorkerImpl(
            mb = mailbox,
            attachmentFiles = attachmentFiles,
            dispatch = dispatch,
            db = db,
            prefs = prefs,
            pgp = pgp,
            addressBookApi = addressBookApi,
            context = context,
            mailSettingsProvider = mailSettingsProvider,
            mailSessionProvider = mailSessionProvider,
            store = store,
            outbox = outbox,
        )
    }
}
