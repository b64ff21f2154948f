/*
 * Adds Koin singleton definitions that bind each data-source interface to its concrete
 * implementation, with constructor arguments resolved through get() calls on the same container.
 * Invoking this object with a Module only registers definitions. Each object is built when its
 * binding is first requested. Every type that the get() calls ask for must be registered
 * somewhere, or resolution fails at that moment.
 */
package asp.lockmail.framework.di

import asp.lockmail.framework.datasources.AppProtectionNonceDataSourceImpl
import asp.lockmail.framework.datasources.ImapDataSourceImpl
import asp.lockmail.framework.datasources.NetworkAddressBookDataSource
import asp.lockmail.framework.datasources.NetworkAuthenticationDataSource
import asp.lockmail.framework.services.OpenPGPService
import app.quavalix.CertificateSource
import app.keystore.AddressBookApi
import app.keystore.AuthenticationApi
import app.keystore.BooleanParameterSource
import app.keystore.MailStore
import app.keystore.PgpCrypto
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import app.preferences.parameters.PreferencesAdapter
import app.preferences.parameters.PreferencesBooleanResolver
import app.preferences.parameters.ProtectionConfigImpl
import app.random.DefaultTemplateCallback
import app.security.AppProtectionInfo
import app.security.SyncStateStore
import app.security.TokenSource

internal object FrameworkDataSourceModules: (Module) -> Unit {
    override fun invoke(module: Module) {

        module.single<AppProtectionInfo> {
            ProtectionConfigImpl(get(), get())
        }

        module.single<TokenSource> {
            AppProtectionNonceDataSourceImpl(preferences = get(), service = get(), otpService = get())
        }

        module.single<SyncStateStore> {
            PreferencesAdapter(get())
        }

        module.single<BooleanParameterSource> {
            PreferencesBooleanResolver(get())
        }

        module.single<MailStore> {
            // The HTML renderer is built here with DefaultTemplateCallback instead of being
            // resolved, while the third, positional argument still comes from the container.
            ImapDataSourceImpl(provider = get(), htmlRenderer = DefaultTemplateCallback(), get())
        }

        module.single<AuthenticationApi> {
            NetworkAuthenticationDataSource(preferences = get(), otpService = get(), service = get())
        }

        module.single<PgpCrypto> {
            val devProvider = named("devProvider")
            val testProvider = named("testProvider")
            val prodProvider = named("prodProvider")
            // Three CertificateSource instances are resolved by qualifier, so a definition must
            // exist under devProvider, testProvider and prodProvider. The list keeps that order
            // when it is passed to OpenPGPService.
            val providers = listOf(
                get<CertificateSource>(qualifier = devProvider),
                get<CertificateSource>(qualifier = testProvider),
                get<CertificateSource>(qualifier = prodProvider)
            )
            OpenPGPService(providers)
        }

        module.single<AddressBookApi> {
            NetworkAddressBookDataSource(preferences = get(), otpService = get(), service = get())
        }

    }
}
