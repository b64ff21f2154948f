/*
 * Fetches a SafetyNet attestation token for a Base64 nonce and an API key, exposing the
 * callback-based task as a suspend function that returns a Result. Play Services availability is
 * checked first, then the attestation request is started. Its success and failure listeners share
 * the same continuation, so whichever outcome the task reports resumes the caller.
 */
package com.ralvetro.android.app.protection

import android.content.Context
import app.util2.decodeBase64
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.safetynet.SafetyNet
import kotlinx.coroutines.suspendCancellableCoroutine
import app.security.AppProtectionDataSource
import kotlin.coroutines.resume

class SafetyNetAppProtectionDataSource(
    private val context: Context
) : AppProtectionDataSource {

    override suspend fun fetchToken(nonce: String, apiKey: String): Result<String> {
        return suspendCancellableCoroutine { continuation ->
            if (GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS
            ) {
                // Code 1000 is used when Play Services reports anything other than SUCCESS.
                val failure = Result.failure<String>(
                    AppProtectionException(
                        1000,
                        "Service unavailable"
                    )
                )
                when {
                    continuation.isActive -> continuation.resume(failure)
                    else -> continuation.cancel()
                }
            }

            val client = SafetyNet.getClient(context)
            // decodeBase64 turns the nonce string into the byte array that attest takes.
            val task = client.attest(
                nonce.decodeBase64(),
                apiKey
            )

            task.addOnSuccessListener(
                AttestationSuccessListener(continuation)
            )
            task.addOnFailureListener(
                AttestationFailureListener(continuation)
            )
        }
    }
}
