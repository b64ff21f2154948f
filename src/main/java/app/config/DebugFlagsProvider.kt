/*
 * Maps BiometricManager's strong-biometric status to two flags. Each property queries the status
 * afresh, with the Context resolved from Koin, so enrolling a biometric changes isRegistered on
 * the next read.
 */
package app.config

import android.content.Context
import androidx.biometric.BiometricManager
import app.keystore.StatusFlags
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Biometric state of the device: isEnabled when it has usable biometric hardware, isRegistered
 * when a biometric is also enrolled.
 */
class DebugFlagsProvider : StatusFlags, KoinComponent {

    private fun status(): Int =
        BiometricManager.from(get<Context>()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)

    override val isEnabled: Boolean
        get() = when (status()) {
            // Hardware that is present but has nothing enrolled still counts as enabled; every
            // other status gives false.
            BiometricManager.BIOMETRIC_SUCCESS, BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> true
            else -> false
        }

    override val isRegistered: Boolean
        get() = status() == BiometricManager.BIOMETRIC_SUCCESS
}
