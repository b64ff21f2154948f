/*
 * Reads an attestation statement from a decoded JSON payload and exposes its fields. parse builds
 * an instance with defaults, then overwrites each field whose key is present. Any JSON error makes
 * parse return null instead of a partial object. Callers then use checkIntegrity to make sure the
 * required strings arrived. The byte-array getters Base64-decode the stored strings with flag 2
 * (Base64.NO_WRAP) on every call.
 */
package asp.lockmail.core.domain.models.security

import android.util.Base64
import java.util.Arrays
import org.json.JSONException
import org.json.JSONObject

class AttestationStatement(
    private var nonce: String = "",
    private var timestampMs: Long = 0,
    private var apkPackageName: String = "",
    private var apkCertificateDigestSha256: Array<String> = arrayOf(),
    private var apkDigestSha256: String = "",
    private var ctsProfileMatch: Boolean = false,
    private var basicIntegrity: Boolean = false
) {
    // True when every mandatory field of the statement is present and non-empty
    fun checkIntegrity(): Boolean {
        // ctsProfileMatch, basicIntegrity and timestampMs are not examined here, so a statement
        // with both flags false still passes.
        return nonce.isNotEmpty() && apkCertificateDigestSha256.isNotEmpty() && apkPackageName.isNotEmpty() && apkDigestSha256.isNotEmpty()
    }

    fun getApkCertificateDigestSha256(): Array<ByteArray> {
        // Each digest string is decoded on its own. An empty list gives an empty array, and
        // malformed Base64 makes Base64.decode throw IllegalArgumentException.
        return Array(apkCertificateDigestSha256.size)  { i -> Base64.decode(apkCertificateDigestSha256[i], 2) }
    }

    fun getApkDigestSha256(): ByteArray {
        return Base64.decode(apkDigestSha256, 2)
    }

    fun getApkPackageName(): String {
        return apkPackageName
    }

    fun getNonce(): ByteArray {
        return Base64.decode(nonce, 2)
    }

    fun isBasicIntegrity(): Boolean {
        return basicIntegrity
    }

    fun isCtsProfileMatch(): Boolean {
        return ctsProfileMatch
    }

    fun getTimestampMs(): Long {
        return timestampMs
    }

    /**
     * Returns the nonce as stored, without decoding, unlike getNonce.
     */
    fun getNonceBase64(): String {
        return nonce
    }

    /**
     * Shows the raw Base64 strings. Arrays.toString prints the digest list's contents rather than
     * the array reference.
     */
    override fun toString(): String {
        return "{" +
                "nonce='" + nonce + '\'' +
                ", timestampMs=" + timestampMs +
                ", apkPackageName='" + apkPackageName + '\'' +
                ", apkCertificateDigestSha256=" + Arrays.toString(apkCertificateDigestSha256) +
                ", apkDigestSha256='" + apkDigestSha256 + '\'' +
                ", ctsProfileMatch=" + ctsProfileMatch +
                ", basicIntegrity=" + basicIntegrity +
                '}'
    }

    companion object {
        /**
         * A missing key keeps its default, for example timestampMs stays 0. A wrong-typed value,
         * such as "basicIntegrity": "abc", raises JSONException and yields null.
         */
        fun parse(decodedJWTPayload: String): AttestationStatement? {
            val attestationStatement = AttestationStatement()

            try {
                val json = JSONObject(decodedJWTPayload)

                if (json.has("nonce")) {
                    attestationStatement.nonce = json.getString("nonce")
                }

                if (json.has("apkCertificateDigestSha256")) {
                    val values = json.getJSONArray("apkCertificateDigestSha256")

                    if (values != null) {
                        attestationStatement.apkCertificateDigestSha256 = Array(values.length()) { i -> values.getString(i) }
                    }
                }

                if (json.has("apkDigestSha256")) {
                    attestationStatement.apkDigestSha256 = json.getString("apkDigestSha256")
                }

                if (json.has("apkPackageName")) {
                    attestationStatement.apkPackageName = json.getString("apkPackageName")
                }

                if (json.has("basicIntegrity")) {
                    attestationStatement.basicIntegrity = json.getBoolean("basicIntegrity")
                }

                if (json.has("ctsProfileMatch")) {
                    attestationStatement.ctsProfileMatch = json.getBoolean("ctsProfileMatch")
                }

                if (json.has("timestampMs")) {
                    attestationStatement.timestampMs = json.getLong("timestampMs")
                }

                return attestationStatement
            } catch (_: JSONException) {
                return null
            }
        }
    }
}
