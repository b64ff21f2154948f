/*
 * Produces ContactsWorker instances backed by ContactsWorkerImpl, wiring the database manager,
 * preferences, the AddressBookApi and the WorkerStore from the scope into each new worker.
 */
package asp.lockmail.framework.di

import app.keystore.AddressBookApi
import app.sync.ContactsWorker
import app.sync.WorkerStore
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.workers.ContactsWorkerImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

/**
 * Koin worker definition for [ContactsWorker].
 *
 * Resolves all constructor dependencies from the Koin scope.
 */
internal object ContactsWorkerDefinition : Function2<Scope, ParameterHolder, ContactsWorker> {
    /**
     * addressBookDs receives the AddressBookApi binding and syncableWorkerStore the WorkerStore
     * one. The four lookups run in argument order, and the parameters are unused.
     */
    override fun invoke(scope: Scope, parameters: ParameterHolder): ContactsWorker =
        ContactsWorkerImpl(
            databaseManager = scope.get(DatabaseManager::class),
            preferences = scope.get(LockmailPreferences::class),
            addressBookDs = scope.get(AddressBookApi::class),
            syncableWorkerStore = scope.get(WorkerStore::class),
        )
}
