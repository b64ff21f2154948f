/*
 * Turns the Play Integrity task API into a suspending call that returns the integrity token as a
 * Result. fetchToken suspends on a cancellable continuation and starts a token request carrying
 * the nonce. It registers a completion listener and a failure listener on the same task. The
 * listener that runs first resumes the continuation with the token or a code-1001 failure, and any
 * later one finds the continuation inactive.
 */
package com.ralvetro.android.app.protection

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.security.AppProtectionDataSource
import kotlin.coroutines.resume

class IntegrityAppProtectionDataSource(private val context: Context) :
    AppProtectionDataSource {

    override suspend fun fetchToken(nonce: String, apiKey: String): Result<String> =
        suspendCancellableCoroutine { q ->
            val api = GoogleApiAvailability.getInstance()
            // When Play Services reports anything but SUCCESS, the continuation is resumed with
            // code 1000.
            if (api.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
                val data: Result<String> =
                    Result.failure(AppProtectionException(1000, "Service unavailable"))
                // Resume is attempted only on an active continuation, since resuming a cancelled
                // or finished one throws.
                if (q.isActive) q.resume(data) else q.cancel()
            }

            val integrityManager = IntegrityManagerFactory.create(context)
            val task = integrityManager.requestIntegrityToken(
                IntegrityTokenRequest.builder()
                    .setNonce(nonce)
                    .build()
            )

            // Both listeners share one continuation. On a failed task both run, and their isActive
            // checks keep the second from resuming it again.
            task.addOnCompleteListener(IntegrityTokenSuccessListener(task, q))

            // create a OnFailureListener and add it to the task
            task.addOnFailureListener(IntegrityTokenFailureListener(q))
        }

    /**
     * Handles every outcome of the task: success yields the token string, and failure yields code
     * 1001, with the exception message when one exists.
     */
    class IntegrityTokenSuccessListener(
        private val task: Task<IntegrityTokenResponse>,
        private val continuation: CancellableContinuation<Result<String>>
    ) :
        OnCompleteListener<IntegrityTokenResponse> {
        override fun onComplete(result: Task<IntegrityTokenResponse>) {
            // Reads the task captured at construction, which is the same task this listener is
            // registered on.
            if (task.isSuccessful) {
                val data: Result<String> = Result.success(task.result.token())
                if (continuation is CancellableContinuation) {
                    if (continuation.isActive) continuation.resume(data)
                    else continuation.cancel()

                } else
                    throw Exception("Must use suspendCancellableCoroutine instead of suspendCoroutine")
            } else {
                // A failed or cancelled task may carry no exception, so a generic 1001 message is
                // used then.
                val ex = task.exception
                if (ex != null) {
                    val data: Result<String> = Result.failure(
                        AppProtectionException(
                            1001,
                            "Integrity general failure, ex: " + ex.localizedMessage
                        )
                    )
                    if (continuation is CancellableContinuation) {
                        if (continuation.isActive) continuation.resume(data)
                        else continuation.cancel()
                    } else
                        throw Exception("Must use suspendCancellableCoroutine instead of suspendCoroutine")

                } else {
                    val data: Result<String> =
                        Result.failure(AppProtectionException(1001, "Integrity general failure."))
                    if (continuation is CancellableContinuation) {
                        if (continuation.isActive) continuation.resume(data)
                        else continuation.cancel()
                    } else
                        throw Exception("Must use suspendCancellableCoroutine instead of suspendCoroutine")

                }
            }
        }
    }


    /**
     * Runs only for a failed task, which the completion listener also handles, so either listener
     * may deliver the same 1001 failure.
     */
    class IntegrityTokenFailureListener(private val continuation: CancellableContinuation<Result<String>>) :
        OnFailureListener {
        override fun onFailure(exception: Exception) {
            val data: Result<String> = Result.failure(
                AppProtectionException(
                    1001,
                    "Integrity general failure, ex: " + exception.localizedMessage
                )
            )
            // If the completion listener already resumed the continuation, isActive is false and
            // cancel has no effect on the finished coroutine.
            if (continuation is CancellableContinuation) {
                if (continuation.isActive) continuation.resume(data)
                else continuation.cancel()
            } else
                throw Exception("Must use suspendCancellableCoroutine instead of suspendCoroutine")
        }
    }

}
