/*
 * Creates the badge worker by building a BadgeCounter from the scope's Context and
 * LockmailPreferences and returning it typed as BadgeWorker.
 */
package asp.lockmail.framework.di

import android.content.Context
import app.services.BadgeCounter
import app.sync.BadgeWorker
import asp.lockmail.framework.preferences.LockmailPreferences
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

/**
 * Koin worker definition for [BadgeWorker] (which is implemented by [app.services.BadgeCounter]).
 */
internal object BadgeWorkerDefinition : Function2<Scope, ParameterHolder, BadgeWorker> {
    /**
     * The parameters are ignored, and each call makes a new BadgeCounter.
     */
    override fun invoke(scope: Scope, parameters: ParameterHolder): BadgeWorker =
        BadgeCounter(
            context = scope.get(Context::class),
            preferences = scope.get(LockmailPreferences::class),
        )
}
