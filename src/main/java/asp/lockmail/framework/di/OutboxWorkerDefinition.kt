/*
 * Produces OutboxWorker instances through OutboxWorkerImpl from four scope bindings, and unlike
 * most sibling definitions it takes no preferences.
 */
package asp.lockmail.framework.di

import app.crypto.MessageDispatcher
import app.gateway.AttachmentFileGateway
import app.gateway.MailboxGateway
import app.sync.OutboxWorker
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.workers.OutboxWorkerImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

/**
 * Koin worker definition for [OutboxWorker].
 *
 * Resolves all constructor dependencies from the Koin scope.
 */
internal object OutboxWorkerDefinition : Function2<Scope, ParameterHolder, OutboxWorker> {
    /**
     * The MailboxGateway binding is passed as imap and the MessageDispatcher as messageService.
     * The parameters are unused, and each call makes a new worker.
     */
    override fun invoke(scope: Scope, parameters: ParameterHolder): OutboxWorker =
        OutboxWorkerImpl(
            databaseManager = scope.get(DatabaseManager::class),
            attachmentRepository = scope.get(AttachmentFileGateway::class),
            imap = scope.get(MailboxGateway::class),
            messageService = scope.get(MessageDispatcher::class),
        )
}
