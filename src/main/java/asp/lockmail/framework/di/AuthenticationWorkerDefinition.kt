/*
 * Builds an AuthenticationWorker for a Koin scope by resolving nineteen bindings and passing them
 * to AuthenticationWorkerImpl, which the scope hands out behind the AuthenticationWorker
 * interface. The object is a plain function of scope and parameters, so it can serve as a Koin
 * definition lambda. It holds no state of its own, and every call constructs a fresh worker.
 */
package asp.lockmail.framework.di

import android.content.Context
import app.crypto.PasscodeManager
import app.gateway.AuthenticationGateway
import app.gateway.DeviceCheckGateway
import app.gateway.EulaGateway
import app.gateway.KeystoreGateway
import app.gateway.PasscodeGateway
import app.keystore.MailSettingsProvider
import app.keystore.PgpCrypto
import app.sync.AuthenticationWorker
import asp.lockmail.framework.abs.dns.DnsUtils
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.utils.MailSessionProvider
import asp.lockmail.framework.workers.AuthenticationWorkerImpl
import com.ralvetro.android.app.protection.AppProtectionRepository
import com.ralvetro.opaque.OpaqueClientService
import com.ralvetro.opaque.SodiumService
import enrollment.EnrollmentContext
import app.logging2.FileDataSource as LogCollector
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import passcode.FeatureEnrollment

/**
 * Koin worker definition for [AuthenticationWorker].
 *
 * Resolves all constructor dependencies from the Koin scope.
 */
internal object AuthenticationWorkerDefinition : Function2<Scope, ParameterHolder, AuthenticationWorker> {
    /**
     * Each scope.get runs in the order the arguments are written, and a type with no binding makes
     * the whole call fail before the constructor runs. The parameters holder is never read. The
     * log argument is resolved as FileDataSource, which is imported under the alias LogCollector.
     * The context argument needs an Android Context bound in the scope.
     */
    override fun invoke(scope: Scope, parameters: ParameterHolder): AuthenticationWorker =
        AuthenticationWorkerImpl(
            auth = scope.get(AuthenticationGateway::class),
            prefs = scope.get(LockmailPreferences::class),
            keystore = scope.get(KeystoreGateway::class),
            passcode = scope.get(PasscodeGateway::class),
            log = scope.get(LogCollector::class),
            db = scope.get(DatabaseManager::class),
            opaqueClient = scope.get(OpaqueClientService::class),
            sodiumService = scope.get(SodiumService::class),
            mailSessionProvider = scope.get(MailSessionProvider::class),
            enrollmentContext = scope.get(EnrollmentContext::class),
            context = scope.get(Context::class),
            dnsUtils = scope.get(DnsUtils::class),
            pgp = scope.get(PgpCrypto::class),
            passcodeManager = scope.get(PasscodeManager::class),
            deviceCheck = scope.get(DeviceCheckGateway::class),
            eulaGateway = scope.get(EulaGateway::class),
            mailSettingsProvider = scope.get(MailSettingsProvider::class),
            featureEnrollment = scope.get(FeatureEnrollment::class),
            appProtectionRepository = scope.get(AppProtectionRepository::class),
        )
}
