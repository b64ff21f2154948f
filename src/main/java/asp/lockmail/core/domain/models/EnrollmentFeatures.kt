/*
 * A feature bit set, plus a SHA-256 checksum that binds those bits to a salt and an e-mail.
 */
package asp.lockmail.core.domain.models

import java.security.MessageDigest

class EnrollmentFeatures(private val rawValue: Int) {

    enum class Features(val rawValue: Int) {
        DebugMode(1)
    }

    fun checkSum(salt: String, email: String): String {
        // rawValue is appended as decimal text, so salt "s", email "a@b" and rawValue 1 hash the
        // string "sa@b1".
        val input = salt + email + rawValue
        val md = MessageDigest.getInstance("SHA-256")
        val result = md.digest(input.toByteArray())
        var resultString = ""
        // Each byte becomes two lowercase hex digits, which gives a 64-character string.
        for (item in result) {
            resultString += String.format("%02x", item)
        }
        return resultString
    }

    fun contains(feature: Features): Boolean{
        return (rawValue and feature.rawValue) == feature.rawValue
    }

    val containsDebugMode: Boolean
        get() = contains(Features.DebugMode)
}
