/*
 * Contract for one attestation provider that suspends until its token or failure is known.
 */
package app.security

/**
 * One attestation service: asks it for a token over the nonce; failures come back in the Result.
 */
interface AppProtectionDataSource {
    suspend fun fetchToken(nonce: String, apiKey: String): Result<String>
}
