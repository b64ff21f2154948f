/*
 * Koin module binding each interface the app asks for to a concrete implementation, every binding
 * as a `single` so the graph hands out one shared instance per definition. Each `get()` argument
 * is resolved by its parameter type when the instance is first needed. So declaration order inside
 * the block does not matter, but every requested type must be registered here or in another loaded
 * module.
 */
package asp.lockmail.di

import asp.lockmail.core.scenes.email.EmailInteractor
import asp.lockmail.core.scenes.settings.ChangePasswordInteractor
import asp.lockmail.framework.abs.api.ABSServiceConfig
import asp.lockmail.framework.abs.api.ServerTypeDataSource
import asp.lockmail.services.OTPServiceImpl
import asp.lockmail.services.fcm.FcmInstanceIdHandler
import asp.lockmail.utils.LifecycleObserversHandler
import com.ralvetro.opaque.OpaqueClientService
import com.ralvetro.opaque.OpaqueServerService
import com.ralvetro.opaque.OpaqueServiceImpl
import com.ralvetro.opaque.SodiumService
import com.ralvetro.opaque.SodiumServiceImpl
import app.config.AppInfo
import app.config.DebugFlagsProvider
import app.config.DefaultLogStore
import app.config.InAppUpdateConfig
import app.config.JailbreakCheck
import app.config.PasswordHasher
import app.config.ResourceStrings
import app.crypto.PasscodeManager
import app.diagnostics.DiagnosticsSink
import app.keystore.AccountState
import app.keystore.AppMetadata
import app.keystore.KeyDeriver
import app.keystore.MailSettingsProvider
import app.keystore.StatusFlags
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.newSingleThreadContext
import app.logging2.FileDataSource
import notification.NotificationHelper as NotificationHelperImpl
import app.security.notify.NotificationHelper
import org.koin.dsl.module
import app.config2.AppConfig
import app.config2.DefaultServerTypeSource

val appModule = module {

    single<ABSServiceConfig> { AppConfig() }
    single<ServerTypeDataSource> { DefaultServerTypeSource() }

    // Dedicated single thread for mail core work
    single<ExecutorCoroutineDispatcher> {
        // Being a `single`, every consumer shares this one thread, so coroutines dispatched on it
        // run one at a time rather than in parallel.
        newSingleThreadContext("MailcoreThread")
    }

    // The three `get()` calls are filled by matching the constructor's parameter types against
    // bindings in this graph.
    single<EmailInteractor> { EmailInteractor(get(), get(), get()) }
    single<NotificationHelper>() { NotificationHelperImpl(get()) }
    single<FcmInstanceIdHandler>() { FcmInstanceIdHandler(get()) }
    single<LifecycleObserversHandler>() { LifecycleObserversHandler() }
    single<FileDataSource>() { DefaultLogStore(get()) }

    single<AccountState> { JailbreakCheck(get(), get(), get()) }
    single<AppMetadata> { AppInfo(get()) }
    single<MailSettingsProvider> { ResourceStrings(get()) }
    single<KeyDeriver> { PasswordHasher() }
    single<StatusFlags> { DebugFlagsProvider() }

    single<DiagnosticsSink> { InAppUpdateConfig(get())}

    single<SodiumService> { SodiumServiceImpl() }

    single<ChangePasswordInteractor> { ChangePasswordInteractor(get()) }

    // These are two separate definitions, so the client and server interfaces each get their own
    // `OpaqueServiceImpl` instance and share no state.
    single<OpaqueClientService> { OpaqueServiceImpl() }
    single<OpaqueServerService> { OpaqueServiceImpl() }

    // Consumers asking for `PasscodeManager` receive this `OTPServiceImpl`, with its three
    // dependencies resolved by type.
    single<PasscodeManager> { OTPServiceImpl(get(), get(), get()) }

}
