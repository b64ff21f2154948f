/*
 * Produces SettingsWorker instances by handing seven scope bindings to SettingsWorkerImpl. Like
 * the other definitions, it keeps no state and reads nothing from the parameters.
 */
package asp.lockmail.framework.di

import app.gateway.BuildConfigGateway
import app.gateway.KeystoreGateway
import app.gateway.PasscodeGateway
import app.keystore.PgpCrypto
import app.keystore.StatusFlags
import app.sync.SettingsWorker
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.workers.SettingsWorkerImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

/**
 * Koin worker definition for [SettingsWorker].
 *
 * Resolves all constructor dependencies from the Koin scope.
 */
internal object SettingsWorkerDefinition : Function2<Scope, ParameterHolder, SettingsWorker> {
    /**
     * Several parameter names differ from the types resolved for them: passcodeService takes the
     * KeystoreGateway, dbKeyRepository the PasscodeGateway and biometryObserverDataSource the
     * StatusFlags binding. Changing a binding therefore means checking which argument receives it
     * here.
     */
    override fun invoke(scope: Scope, parameters: ParameterHolder): SettingsWorker =
        SettingsWorkerImpl(
            preferences = scope.get(LockmailPreferences::class),
            passcodeService = scope.get(KeystoreGateway::class),
            databaseManager = scope.get(DatabaseManager::class),
            pgpService = scope.get(PgpCrypto::class),
            dbKeyRepository = scope.get(PasscodeGateway::class),
            biometryObserverDataSource = scope.get(StatusFlags::class),
            buildConfigRepository = scope.get(BuildConfigGateway::class),
        )
}
