/*
 * Checks device biometric readiness through one shared Checks instance held in the companion
 * object. It answers two questions: whether biometric hardware exists alongside a secure lock
 * screen, and whether biometrics are enrolled. Both checks read the application-wide context from
 * LockMailApplication.
 */
package app.core

import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import asp.lockmail.LockMailApplication
import com.ralvetro.crypttalk.logging.AppLogger

class BiometricSupport {
    companion object {
        val checks = Checks()
    }

    class Checks {
        fun canUseBiometric(): Boolean {
            val context = LockMailApplication.context
            val keyguardManager =
                context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?

            val pm = context.packageManager
            // Fingerprint, iris or face hardware each counts as support. A device with none of
            // them logs an error and returns false.
            if (pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) ||
                pm.hasSystemFeature(PackageManager.FEATURE_IRIS) ||
                pm.hasSystemFeature(PackageManager.FEATURE_FACE)
            ) {
                // Hardware alone is not enough: if the keyguard is not secured, the check logs the
                // reason and fails.
                if (!keyguardManager!!.isKeyguardSecure) {
                    AppLogger.instance.logError("Lock screen security not enabled in Settings")
                    return false
                }
                return true
            }
            AppLogger.instance.logError("Biometric Sensor not supported")
            return false
        }

        fun hasBiometricEnrolled(): Boolean {
            val context = LockMailApplication.context
            val result: Boolean
            // API 29 and above use BiometricManager. Older releases fall back to
            // FingerprintManager, which only knows about fingerprints.
            if (Build.VERSION.SDK_INT > 28) {
                val biometricManager = context
                    .getSystemService(BiometricManager::class.java)
                // Any status other than BIOMETRIC_SUCCESS yields false, including no hardware or
                // nothing enrolled. A null manager also yields false, because null matches no
                // branch but else.
                result = when (biometricManager?.canAuthenticate()) {
                    BiometricManager.BIOMETRIC_SUCCESS -> true
                    else -> false
                }
            } else {
                @Suppress("DEPRECATION")
                val fingerprintManager = context
                    .getSystemService(FingerprintManager::class.java)
                // If the service lookup returns null, the comparison with true fails, so the
                // result is false.
                result = fingerprintManager?.hasEnrolledFingerprints() == true
            }
            return result
        }
    }
}
