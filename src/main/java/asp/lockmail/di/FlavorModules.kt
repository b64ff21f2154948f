/*
 * Koin module that binds three CertificateSource singletons under separate qualifiers, so callers
 * choose the dev, test or prod source by name.
 */
package asp.lockmail.di

import app.quavalix.CertificateSource
import app.core.ApiClient
import app.core.LockmailApi
import app.core.LockmailClient
import org.koin.core.qualifier.named
import org.koin.dsl.module

val flavorModule = module {
     single<CertificateSource>(named("devProvider")) {
         ApiClient()
     }
    single<CertificateSource>(named("testProvider")){
        LockmailApi()
    }
    single<CertificateSource>(named("prodProvider")){
        LockmailClient()
    }
}
