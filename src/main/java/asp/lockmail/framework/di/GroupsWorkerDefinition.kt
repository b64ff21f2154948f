/*
 * Creates GroupsWorker instances from GroupsWorkerImpl using the database manager, preferences,
 * AddressBookApi and WorkerStore bound in the scope.
 */
package asp.lockmail.framework.di

import app.keystore.AddressBookApi
import app.sync.GroupsWorker
import app.sync.WorkerStore
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.workers.GroupsWorkerImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

/**
 * Koin worker definition for [GroupsWorker].
 *
 * Resolves all constructor dependencies from the Koin scope.
 */
internal object GroupsWorkerDefinition : Function2<Scope, ParameterHolder, GroupsWorker> {
    /**
     * Here the WorkerStore goes in as workerStore and the address book as addressBookDs. The
     * parameters are ignored, and each call builds a new worker.
     */
    override fun invoke(scope: Scope, parameters: ParameterHolder): GroupsWorker =
        GroupsWorkerImpl(
            databaseManager = scope.get(DatabaseManager::class),
            preferences = scope.get(LockmailPreferences::class),
            addressBookDs = scope.get(AddressBookApi::class),
            workerStore = scope.get(WorkerStore::class),
        )
}
