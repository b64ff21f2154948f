/*
 * Builds the EnrollmentContext for Koin by resolving the Android Context from the scope and
 * passing it to EnrollmentContext.getInstance.
 */
package asp.lockmail.framework.di

import android.content.Context
import enrollment.EnrollmentContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EnrollmentContextFactory: (Scope, ParametersHolder) -> EnrollmentContext {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EnrollmentContext {
        val context = scope.get<Context>()
        return EnrollmentContext.getInstance(context)
    }
}
