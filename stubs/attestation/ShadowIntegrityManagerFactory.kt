/*
 * STAND-IN, not app code: the device's attestation service (Google Play services with Play
 * Integrity), which the host lacks. Robolectric shadows registered in
 * src/test/resources/robolectric.properties, so they act only under Robolectric and the app has no
 * switch for them: GoogleApiAvailability reports Play services as present, and
 * IntegrityManagerFactory.create() hands out an IntegrityManager that answers each request with a
 * token for the request's nonce: the verdict (nonce, package, time, device integrity) as JSON with
 * an Ed25519 signature of this process's key, Base64. IntegrityVerdicts.decode() is the stand-in's half of Google's
 * decodeIntegrityToken, which the account server asks: the verdict when the signature holds, else
 * null.
 */
package attestation

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.integrity.IntegrityManager
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.security.SecureRandom
import java.util.Base64

@Implements(value = IntegrityManagerFactory::class, isInAndroidSdk = false)
class ShadowIntegrityManagerFactory {

    companion object {
        /**
         * Play Integrity fetches the token from Google Play; here the manager answers every
         * request in-process with an already completed task, so a request never fails.
         */
        @JvmStatic
        @Implementation
        fun create(context: Context): IntegrityManager = IntegrityManager { request -> answer(context.packageName, request) }

        private fun answer(packageName: String, request: IntegrityTokenRequest): Task<IntegrityTokenResponse> {
            val verdict = JsonObject().apply {
                add("requestDetails", JsonObject().apply {
                    addProperty("requestPackageName", packageName); addProperty("nonce", request.nonce())
                    addProperty("timestampMillis", System.currentTimeMillis()) })
                // The device verdict is always MEETS_DEVICE_INTEGRITY, whatever the device. The
                // real service judges the device, and its verdict also carries parts this one
                // lacks, such as appIntegrity.
                add("deviceIntegrity", JsonObject().apply { addProperty("deviceRecognitionVerdict", "MEETS_DEVICE_INTEGRITY") })
            }.toString().toByteArray()
            val token = Base64.getEncoder().encodeToString(verdict + IntegrityVerdicts.sign(verdict))
            return Tasks.forResult(object : IntegrityTokenResponse() {
                override fun token(): String = token
                // Shows nothing and completes with 0, where the real response shows a Google Play
                // dialog to the user.
                override fun showDialog(activity: android.app.Activity, code: Int): Task<Int> = Tasks.forResult(0)
            })
        }
    }
}

/** The verdicts' signing key, shared by the device's side and the account server's (decodeIntegrityToken). */
object IntegrityVerdicts {
    /** One key for the process: Robolectric loads this class again per sandbox, the account server outside it. */
    private val key: Ed25519PrivateKeyParameters by lazy {
        synchronized(System.getProperties()) {
            val seed = System.getProperty(KEY) ?: Base64.getEncoder().encodeToString(
                ByteArray(32).also { SecureRandom().nextBytes(it) }).also { System.setProperty(KEY, it) }
            Ed25519PrivateKeyParameters(Base64.getDecoder().decode(seed), 0)
        }
    }
    private const val KEY = "standin.attestation.key"

    fun sign(bytes: ByteArray): ByteArray = Ed25519Signer().run {
        init(true, key); update(bytes, 0, bytes.size); generateSignature() }

    /** The verdict inside [token] when this stand-in signed it, else null. */
    fun decode(token: String): JsonObject? {
        val bytes = runCatching { Base64.getDecoder().decode(token) }.getOrNull()?.takeIf { it.size > 64 } ?: return null
        val verdict = bytes.copyOfRange(0, bytes.size - 64)
        val valid = Ed25519Signer().run {
            init(false, key.generatePublicKey()); update(verdict, 0, verdict.size)
            verifySignature(bytes.copyOfRange(bytes.size - 64, bytes.size)) }
        return if (valid) JsonParser.parseString(String(verdict)).asJsonObject else null
    }
}

/** Play services are present on this device. */
@Implements(value = GoogleApiAvailability::class, isInAndroidSdk = false)
class ShadowGoogleApiAvailability {
    /**
     * Always reports success, where the real class checks whether Play services are installed and
     * usable on the device.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}
