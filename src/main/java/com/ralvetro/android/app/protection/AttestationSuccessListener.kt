/*
 * Checks a successful SafetyNet attestation response before handing its JWS string to a suspended
 * coroutine. The compact JWS is split on dots, and its middle part is Base64url-decoded and parsed
 * as an attestation payload. Only a payload that reports itself valid lets the whole original JWS
 * through as a success. A JWS that cannot be split, or an invalid payload, resumes with an
 * AppProtectionException instead, and an inactive continuation is cancelled.
 */
package com.ralvetro.android.app.protection

import android.util.Base64
import app.attestation.AttestationPayload
import com.google.android.gms.common.api.Status
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.tasks.OnSuccessListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AttestationSuccessListener(
    private val continuation: CancellableContinuation<Result<String>>
) : OnSuccessListener<SafetyNetApi.AttestationResponse> {

    override fun onSuccess(response: SafetyNetApi.AttestationResponse) {
        handleResponse(response)
    }

    private fun handleResponse(response: SafetyNetApi.AttestationResponse) {
        val jwsResult = response.jwsResult?.split(".")
        // A compact JWS has exactly three dot-separated parts (header, payload, signature), so a
        // null jwsResult or one with two parts takes the else branch with an internal-error
        // status.
        if (jwsResult != null && jwsResult.size == 3) {
            val decodedPayload = Base64.decode(jwsResult[1], Base64.URL_SAFE)
            val attestationPayload = decodedPayload
                .toString(Charsets.UTF_8)
                .let(AttestationPayload.Parser::parse)

            when (attestationPayload.isValid()) {
                // The unsplit JWS string is resumed, not the decoded payload, and the !! holds
                // because the null case was ruled out above.
                true -> response.jwsResult!!.let { jws ->
                    when {
                        continuation.isActive -> continuation.resume(
                            Result.success(jws)
                        )
                        else -> continuation.cancel()
                    }
                }

                else -> {
                    val failure = Result.failure<String>(
                        AppProtectionException(
                            Status.RESULT_TIMEOUT.statusCode,
                            "SafetyNet has failed, try again later."
                        )
                    )
                    when {
                        continuation.isActive -> continuation.resume(failure)
                        else -> continuation.cancel()
                    }
                }
            }
        } else {
            val failure = Result.failure<String>(
                AppProtectionException(
                    Status.RESULT_INTERNAL_ERROR.statusCode,
                    "JWS cannot be parsed."
                )
            )
            when {
                continuation.isActive -> continuation.resume(failure)
                else -> continuation.cancel()
            }
        }
    }
}
