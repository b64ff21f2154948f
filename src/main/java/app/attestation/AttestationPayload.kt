/*
 * Holds the fields of an attestation result and builds them from a decoded JWT payload JSON
 * string. Parser.parse starts from the no-argument constructor's defaults and overwrites a field
 * only when its key is present, so absent keys keep false, 0 or empty values for isValid to judge.
 * equals and hashCode cover the same seven fields, so equal payloads hash alike. Every field is a
 * var, so changing one after storing the object in a hash-based collection hides it from lookup.
 */
package app.attestation

import org.json.JSONObject

class AttestationPayload(
    var nonce: String,
    var timestampMs: Long,
    var apkPackageName: String,
    var apkCertificateDigestSha256: List<String>,
    var apkDigestSha256: String,
    var ctsProfileMatch: Boolean,
    var basicIntegrity: Boolean
) {

    constructor(): this("", 0L, "", emptyList(), "", false, false)

    /**
     * This object is considered valid if the nonce, apkCertificateDigestSha256, apkPackageName and
     * apkDigestSha256 are not empty.
     * @return true if valid
     */
    fun isValid(): Boolean =
        nonce.isNotEmpty() && apkCertificateDigestSha256.isNotEmpty() &&
                apkPackageName.isNotEmpty() && apkDigestSha256.isNotEmpty()


    /**
     * Digests are joined with commas and no brackets; for example, two digests a and b print as
     * a,b.
     */
    override fun toString(): String  =
        "{nonce='$nonce', timestampMs=$timestampMs, apkPackageName='$apkPackageName', " +
                "apkCertificateDigestSha256=${apkCertificateDigestSha256.joinToString(",")}, " +
        "apkDigestSha256='$apkDigestSha256', ctsProfileMatch=$ctsProfileMatch, " +
                    "basicIntegrity=$basicIntegrity}"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttestationPayload) return false
        if (nonce != other.nonce) return false
        if (timestampMs != other.timestampMs) return false
        if (apkPackageName != other.apkPackageName) return false
        if (apkCertificateDigestSha256 != other.apkCertificateDigestSha256) return false
        if (apkDigestSha256 != other.apkDigestSha256) return false
        if (ctsProfileMatch != other.ctsProfileMatch) return false
        if (basicIntegrity != other.basicIntegrity) return false

        return true
    }

    /**
     * Mixes the fields in the same order as equals, multiplying the running value by 31 before
     * each add; each Boolean adds 1 for true and 0 for false.
     */
    override fun hashCode(): Int {
        var result = nonce.hashCode()
        result = 31 * result + timestampMs.hashCode()
        result = 31 * result + apkPackageName.hashCode()
        result = 31 * result + apkCertificateDigestSha256.hashCode()
        result = 31 * result + apkDigestSha256.hashCode()
        result = 31 * result + (if (ctsProfileMatch) 1 else 0)
        result = 31 * result + (if (basicIntegrity) 1 else 0)
        return result
    }

    /**
     * A named companion, so callers can write either AttestationPayload.parse(...) or
     * AttestationPayload.Parser.parse(...).
     */
    companion object Parser {
        /**
         * Creates an AttestationPayload object from a decoded JWT payload JSON string.
         */
        fun parse(decodedJWTPayload: String): AttestationPayload {
            // Create an object that will hold the parsed data, parse the JSON body and
            // fill the data.

            val attestationPayload = AttestationPayload()


            // Throws JSONException when the input is not a JSON object, and then nothing is
            // returned.
            val jsonBody = JSONObject(decodedJWTPayload)
            if (jsonBody.has("nonce")) {
                attestationPayload.nonce = jsonBody.getString("nonce")
            }

            if (jsonBody.has("apkCertificateDigestSha256")) {
                val jsonArray = jsonBody.getJSONArray("apkCertificateDigestSha256")
                // The list keeps the array's order, which equals compares element by element.
                val digests = Array(jsonArray.length()) {
                    jsonArray.getString(it)
                }
                val digestList = digests.toList()
                attestationPayload.apkCertificateDigestSha256 = digestList
            }

            if (jsonBody.has("apkDigestSha256")) {
                attestationPayload.apkDigestSha256 = jsonBody.getString("apkDigestSha256")
            }

            if (jsonBody.has("apkPackageName")) {
                attestationPayload.apkPackageName = jsonBody.getString("apkPackageName")
            }

            if (jsonBody.has("basicIntegrity")) {
                attestationPayload.basicIntegrity = jsonBody.getBoolean("basicIntegrity")
            }

            if (jsonBody.has("ctsProfileMatch")) {
                attestationPayload.ctsProfileMatch = jsonBody.getBoolean("ctsProfileMatch")
            }

            // When this key is absent, timestampMs stays at 0, and isValid does not check it.
            if (jsonBody.has("timestampMs")) {
                attestationPayload.timestampMs = jsonBody.getLong("timestampMs")
            }

            return attestationPayload
        }
    }
}
