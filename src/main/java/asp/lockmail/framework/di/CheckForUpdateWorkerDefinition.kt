/*
 * Supplies CheckForUpdateWorker instances by wrapping two scope bindings in
 * CheckForUpdateWorkerImpl, and keeps no state between calls.
 */
package asp.lockmail.framework.di

import app.diagnostics.DiagnosticsSink
import app.sync.CheckForUpdateWorker
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.workers.CheckForUpdateWorkerImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

/**
 * Koin worker definition for [CheckForUpdateWorker].
 *
 * Resolves all constructor dependencies from the Koin scope.
 */
internal object CheckForUpdateWorkerDefinition : Function2<Scope, ParameterHolder, CheckForUpdateWorker> {
    /**
     * The inAppUpdaterDataSource argument is filled with whatever DiagnosticsSink the scope holds.
     * The parameters holder is not read, so callers cannot pass values through it.
     */
    override fun invoke(scope: Scope, parameters: ParameterHolder): CheckForUpdateWorker =
        CheckForUpdateWorkerImpl(
            preferences = scope.get(LockmailPreferences::class),
            inAppUpdaterDataSource = scope.get(DiagnosticsSink::class),
        )
}
