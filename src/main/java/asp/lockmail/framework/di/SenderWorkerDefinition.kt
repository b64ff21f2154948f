/*
 * Builds SenderWorker instances by passing the scope's database manager, preferences,
 * AddressBookApi and WorkerStore to SenderWorkerImpl.
 */
package asp.lockmail.framework.di

import app.keystore.AddressBookApi
import app.sync.SenderWorker
import app.sync.WorkerStore
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.workers.SenderWorkerImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

/**
 * Koin worker definition for [SenderWorker].
 *
 * Resolves all constructor dependencies from the Koin scope.
 */
internal object SenderWorkerDefinition : Function2<Scope, ParameterHolder, SenderWorker> {
    /**
     * AddressBookApi is passed as addressBookDataSource and WorkerStore as syncableWorkerStore.
     * The lookups run in argument order, any unbound type fails the call, and the parameters are
     * not read.
     */
    override fun invoke(scope: Scope, parameters: ParameterHolder): SenderWorker =
        SenderWorkerImpl(
            databaseManager = scope.get(DatabaseManager::class),
            preferences = scope.get(LockmailPreferences::class),
            addressBookDataSource = scope.get(AddressBookApi::class),
            syncableWorkerStore = scope.get(WorkerStore::class),
        )
}
