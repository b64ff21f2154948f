/*
 * Read-only configuration getters an attestation flow consults; tokenValidity and threshold are
 * plain Ints, and no range is enforced here.
 */
package app.security

import com.ralvetro.android.app.protection.AppProtectionType

/**
 * Settings of the device attestation: which service, how long a token stays fresh (ms), how many
 * retries, and the key or description handed to the service.
 */
interface AppProtectionInfo {
    fun type(): AppProtectionType
    fun tokenValidity(): Int
    fun threshold(): Int
    fun description(): String
}
