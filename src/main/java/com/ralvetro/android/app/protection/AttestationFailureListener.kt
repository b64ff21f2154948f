/*
 * Turns a failed SafetyNet attestation task into a failed Result on a suspended coroutine. An
 * ApiException keeps its status code and message, and any other exception becomes code 1001 with a
 * fixed text. If the continuation is no longer active, it is cancelled instead of resumed.
 */
package com.ralvetro.android.app.protection

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AttestationFailureListener(
    private val continuation: CancellableContinuation<Result<String>>
) : OnFailureListener {

    override fun onFailure(error: Exception) {
        when (error) {
            is ApiException -> when {
                // orEmpty gives an empty message when the exception carries none.
                continuation.isActive -> continuation.resume(
                    Result.failure(
                        AppProtectionException(
                            error.statusCode,
                            error.message.orEmpty()
                        )
                    )
                )
                else -> continuation.cancel()
            }

            else -> when {
                continuation.isActive -> continuation.resume(
                    Result.failure(
                        AppProtectionException(
                            1001,
                            "SafetyNet general failure."
                        )
                    )
                )
                else -> continuation.cancel()
            }
        }
    }
}
