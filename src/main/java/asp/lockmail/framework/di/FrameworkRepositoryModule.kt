/*
 * When invoked with a Koin module, registers the framework's gateway and repository singletons
 * into it. The three bindings that use named factory values give an explicit type parameter, so
 * they are bound to that declared type. The rest wrap one dependency from the scope in a
 * constructor call and are bound to the constructed class. Each single definition is created once
 * per container and then reused.
 */
package asp.lockmail.framework.di

import com.ralvetro.android.app.protection.AppProtectionRepository
import app.keystore.AppMetadata
import app.keystore.DbKeyProvider
import app.keystore.ErrorReporter
import app.keystore.EulaApi
import app.keystore.MailStore
import app.keystore.PasscodeStore
import app.keystore.BooleanParameterSource
import org.koin.core.module.Module
import app.gateway.AttachmentFileGateway
import app.gateway.AuthenticationGateway
import app.gateway.BugReportGateway
import app.gateway.BuildConfigGateway
import app.gateway.DeviceCheckGateway
import app.gateway.EulaGateway
import app.gateway.KeystoreGateway
import app.gateway.RootStatusGateway
import app.keystore.AccountState
import app.gateway.MailboxGateway
import app.gateway.PasscodeGateway

internal object FrameworkRepositoryModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<AttachmentFileGateway>(definition = attachmentFileGatewayFactory)
        module.single<AuthenticationGateway>(definition = authenticationGatewayFactory)
        // Each inline lambda resolves its one dependency by the type argument given to get.
        module.single { DeviceCheckGateway(get<BooleanParameterSource>()) }
        module.single { KeystoreGateway(get<PasscodeStore>()) }
        module.single { PasscodeGateway(get<DbKeyProvider>()) }
        module.single { MailboxGateway(get<MailStore>()) }
        module.single { BuildConfigGateway(get<AppMetadata>()) }
        module.single { EulaGateway(get<EulaApi>()) }
        module.single { BugReportGateway(get<ErrorReporter>()) }
        module.single { RootStatusGateway(get<AccountState>()) }
        module.single<AppProtectionRepository>(definition = appProtectionRepositoryFactory)
    }
}
