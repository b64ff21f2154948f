/*
 * Koin definition that returns a new EntryWorkerImpl without taking anything from the scope or the
 * parameters.
 */
package asp.lockmail.framework.di

import asp.lockmail.framework.workers.EntryWorkerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.sync.DeepLinkEntryPoint as EntryWorker

internal object EntryWorkerFactory : (Scope, ParametersHolder) -> EntryWorker {
    override fun invoke(scope: Scope, it: ParametersHolder): EntryWorker = EntryWorkerImpl()
}
