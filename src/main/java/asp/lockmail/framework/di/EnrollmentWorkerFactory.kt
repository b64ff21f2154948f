/*
 * Koin definition that builds EnrollmentWorkerImpl, with both constructor arguments resolved from
 * the scope by the types the constructor expects.
 */
package asp.lockmail.framework.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.sync.EnrollmentWorker
import app.services.EnrollmentController as EnrollmentWorkerImpl

internal object EnrollmentWorkerFactory : (Scope, ParametersHolder) -> EnrollmentWorker {
    override fun invoke(scope: Scope, it: ParametersHolder): EnrollmentWorker = EnrollmentWorkerImpl(scope.get(), scope.get())
}
