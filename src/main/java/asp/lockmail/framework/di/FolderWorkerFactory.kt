/*
 * Koin definition that builds a FolderWorker from four dependencies resolved from the scope:
 * MailboxGateway, DatabaseManager, PasswordHashing and MailSessionProvider. If any of them is not
 * registered, scope.get() throws when this definition runs.
 */
package asp.lockmail.framework.di

import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.utils.MailSessionProvider
import asp.lockmail.framework.workers.FolderWorkerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.gateway.MailboxGateway
import app.sync.Worker as FolderWorker
import app.sync.WorkerStore as PasswordHashing

internal object FolderWorkerFactory : (Scope, ParametersHolder) -> FolderWorker {
    override fun invoke(scope: Scope, it: ParametersHolder): FolderWorker {
        // dependencies are resolved in this order, then passed in constructor order
        val mailboxGateway: MailboxGateway = scope.get()
        val databaseManager: DatabaseManager = scope.get()
        val passwordHashing: PasswordHashing = scope.get()
        val mailSessionProvider: MailSessionProvider = scope.get()
        // mailSessionProvider is passed before passwordHashing here, unlike the order they were
        // resolved in above.
        return FolderWorkerImpl(mailboxGateway, databaseManager, mailSessionProvider, passwordHashing)
    }
}
