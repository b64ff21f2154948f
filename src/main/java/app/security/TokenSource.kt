/*
 * Supplies the server value for either attestation service, suspending while it is fetched.
 */
package app.security

/**
 * The server-issued nonce (SafetyNet) or challenge (Play Integrity) that an attestation signs.
 */
interface TokenSource {
    suspend fun getSafetyNetNonce(): String
    suspend fun getPlayIntegrityNonce(): String
}
