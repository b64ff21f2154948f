package asp.lockmail.framework.di

import app.keystore.AddressBookApi
import app.sync.GroupsWorker
import app.sync.WorkerStore
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.workers.GroupsWorkerImpl
import org.koin.core.scope.Scope
import params.ParameterHolder

/**
 * Koin worker definition for [GroupsWorker].
 *
 * Resolves all constructor dependencies from the Koin scope.
 */
internal object GroupsWorkerDefinition : Function2<Scope, ParameterHolder, GroupsWorker> {
    /**
     * Builds a new GroupsWorkerImpl on each call; the parameters holder is ignored, so every
     * dependency must already be resolvable from the scope, or scope.get throws during
     * construction.
     */
    override fun invoke(scope: Scope, parameters: ParameterHolder): GroupsWorker =
        GroupsWorkerImpl(
            db = scope.get(DatabaseManager::class),
            prefs = scope.get(LockmailPreferences::class),
            addressBookApi = scope.get(AddressBookApi::class),
            store = scope.get(WorkerStore::class),
        )
}
