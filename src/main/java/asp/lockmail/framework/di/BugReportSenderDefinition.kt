package asp.lockmail.framework.di

import app.gateway.AttachmentFileGateway
import app.gateway.BugReportGateway
import app.gateway.BuildConfigGateway
import app.gateway.RootStatusGateway
import app.services.BugReportSender
import asp.lockmail.framework.preferences.LockmailPreferences
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

/**
 * Koin worker definition for the bug-report worker (impl [app.services.BugReportSender]),
 * registered as [app.sync.BugReportGateway].
 */
internal object BugReportSenderDefinition : Function2<Scope, ParameterHolder, app.sync.BugReportGateway> {
    /**
     * The returned type is app.sync.BugReportGateway while the implementation is BugReportSender; the
     * interface, not the sender class, is what the scope hands out. Five scope bindings are
     * required, and the parameters are not read.
     */
    override fun invoke(scope: Scope, parameters: ParameterHolder): app.sync.BugReportGateway =
        BugReportSender(
            bugReportRepository = scope.get(BugReportGateway::class),
            buildConfigRepository = scope.get(BuildConfigGateway::class),
            attachmentRepository = scope.get(AttachmentFileGateway::class),
            rootStatusRepository = scope.get(RootStatusGateway::class),
            preferences = scope.get(LockmailPreferences::class),
        )
}
