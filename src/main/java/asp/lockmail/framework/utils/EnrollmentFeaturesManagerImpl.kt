/*
 * Turns a signed enrollment-features response into an EnrollmentFeatures value and applies it to
 * the shared enrollment state. parseFeatures splits the response and fetches a verification key
 * from a DNS TXT record for the client API host. It then checks an Ed25519 signature over the
 * features checksum, and any failure yields EnrollmentFeatures(0). saveFeatures copies the debug
 * flag into enrollmentContext and may enable file logging, and clear resets that flag.
 */
package asp.lockmail.framework.utils

import android.util.Base64

import app.logging2.FileDataSource
import app.util2.decodeBase64

import asp.lockmail.core.domain.models.EnrollmentFeatures
import asp.lockmail.framework.abs.dns.DnsResult
import asp.lockmail.framework.abs.dns.DnsService
import asp.lockmail.framework.abs.dns.TxtResponse
import asp.lockmail.framework.preferences.LockmailPreferences

import com.ralvetro.crypttalk.logging.AppLogger
import com.ralvetro.opaque.SodiumService

import di.KoinProvider

import enrollment.EnrollmentContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.Koin

import passcode.FeatureEnrollment

/**
 * Two EnrollmentContext instances are injected: context supplies the salt and email for the
 * checksum, while enrollmentContext receives the debug flag.
 */
class EnrollmentFeaturesManagerImpl(private val context: EnrollmentContext,
                                    private val dnsService: DnsService,
                                    private val sodiumService: SodiumService,
                                    private val enrollmentContext: EnrollmentContext,
                                    private val defaultFileDataSource: FileDataSource,
                                    private val preferences: LockmailPreferences) : KoinProvider, FeatureEnrollment {

    /**
     * Logging is switched on, to whatever the file data source reports, only when the user
     * preference and the debug feature are both set; otherwise the logger is left as it was.
     */
    override suspend fun saveFeatures(enrollmentFeatures: EnrollmentFeatures) = withContext(Dispatchers.Default) {
        enrollmentContext.debugMode = enrollmentFeatures.containsDebugMode
        if (preferences.isLoggingEnabled && enrollmentFeatures.containsDebugMode) {
            AppLogger.getInstance().setEnabled(defaultFileDataSource.isEnabled())
        }
    }

    override suspend fun parseFeatures(response: String): EnrollmentFeatures {
        try {
            if (response.isEmpty()) {
                throw EnrollmentFeaturesException.CannotParseFeaturesException("Cannot parse features, the response is empty.")
            }

            // The response has the form "<features>.<signature>".
            if (!response.contains(".")) {
                throw EnrollmentFeaturesException.CannotParseFeaturesException("Cannot parse features, the response is not valid.")
            }

            // Exactly one dot is accepted: "5.a.b" splits into three parts and is rejected.
            val data = response.split(".")
            if (data.size != 2) {
                throw EnrollmentFeaturesException.CannotParseFeaturesException("Cannot parse features, the response is not valid.")
            }

            // A non-numeric first part makes toInt throw, which the catch below turns into zero
            // features, e.g. "5.sig" gives 5 while "x.sig" gives 0.
            val enrollmentFeatures = data[0].toInt()
            val signature = Base64.encodeToString(data[1].decodeBase64(), Base64.URL_SAFE)
            // Every "clientapi." occurrence is removed, so the key is looked up on the API host
            // without that label.
            val hostname = preferences.clientAPIHostname.replace("clientapi.", "")
            val applinkKey = fetchApplinkKey(hostname)
            val features = EnrollmentFeatures(enrollmentFeatures)
            if (verifySignature(applinkKey, features, signature)) {
                return features
            }
            else {
                throw EnrollmentFeaturesException.CannotVerifyFeaturesException("The feature verification is unsuccessful...")
            }
        }
        catch (ex: Exception) {
            // Every failure, including a missing key or a bad signature, falls back to features 0
            // instead of propagating.
            return EnrollmentFeatures(0)
        }
    }


    private suspend fun fetchApplinkKey(domain: String): String {
        return when (val applinkKey = dnsService.queryTXT(domain, "applink_key")) {
            is DnsResult.Success -> applinkKey.data.data
            is DnsResult.Error -> throw EnrollmentFeaturesException.CannotGetApplinkKeyException("Cannot get applink key. message=${applinkKey.exception.message}")
        }
    }

    private fun verifySignature(
        applinkKey: String,
        enrollmentFeatures: EnrollmentFeatures,
        signature: String
    ): Boolean {
        try {
            val checkSum = enrollmentFeatures.checkSum(context.salt, context.email)
            return sodiumService.verifyEd25519(applinkKey, checkSum, signature)
        }
        catch (ex: Exception) {
            throw EnrollmentFeaturesException.CannotVerifyFeaturesException("Cannot verify features, an exception is thrown. message=${ex.message}")
        }
    }

    override fun clear() {
        enrollmentContext.debugMode = false
    }

    override fun getKoin(): Koin  = super.getKoin()
}
