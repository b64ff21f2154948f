@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import dispatch.ScopedCoroutine
import jobs.CompletedWithException
import jobs.ResultUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Undispatched version of [createCoroutine]. It attempts to start executing the coroutine
 * immediately in the current thread until the first suspension point.
 */
@Suppress("UNCHECKED_CAST", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
internal fun <T> (suspend () -> T).startCoroutineUndispatched(completion: Continuation<T>) {
    // The probed completion is used for both the call and the result, so completion and failure go
    // through the same continuation.
    val probeCompletion = probeCoroutineCreated(completion)
    val result = try {
        // step 1 -- updateContext
        val context = completion.context
        // The thread context is switched before the body runs so context elements are in place
        // while it runs on the caller's thread.
        val oldValue = updateThreadContext(context, null)
        // step 2 -- call on stack
        val result = try {
            (this as Function1<Continuation<T>, Any?>)(probeCompletion)
        } finally {
            // The old thread context is restored even when the body throws or suspends, so the
            // caller's thread keeps its state.
            restoreThreadContext(context, oldValue)
        }
        result
    } catch (e: Throwable) {
        // step 3a -- on exception resumeWithException
        probeCompletion.resumeWithException(e)
        // After a failure has been delivered there is no result to pass on, so the method stops
        // here.
        return
    }
    // step 3b  -- on completion resume
    if (result != COROUTINE_SUSPENDED) {
        // A suspended body resumes the completion itself later; only a direct return value is
        // delivered here.
        @Suppress("DEPRECATION", "KotlinRedundantDiagnosticSuppress")
        probeCompletion.resume(result as T)
    }
}

/**
 * Undispatched version of [startCoroutine] with receiver.
 * It attempts to start executing coroutine immediately in the current thread
 * until the first suspension point.
 */
@Suppress("UNCHECKED_CAST", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
internal fun <R, T> (suspend (R) -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    // Same flow as the version without a receiver, with the receiver passed as the first argument.
    val probeCompletion = probeCoroutineCreated(completion)
    val result = try {
        // step 1 -- updateContext
        val context = completion.context
        // The context is switched before the call and restored in the finally block below.
        val oldValue = updateThreadContext(context, null)
        // step 2 -- call on stack
        val result = try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, probeCompletion)
        } finally {
            // Restoring in finally keeps the caller's thread context even when the body throws.
            restoreThreadContext(context, oldValue)
        }
        result
    } catch (e: Throwable) {
        // step 3a -- on exception resumeWithException
        probeCompletion.resumeWithException(e)
        // The exception has already gone to the completion, so it is not also treated as a result.
        return
    }
    // step 3b  -- on completion resume
    if (result != COROUTINE_SUSPENDED) {
        // A value returned without suspending completes the coroutine at once, on the current
        // thread.
        probeCompletion.resume(result as T)
    }
}

// Runs block directly with this coroutine as its continuation and completes the coroutine with the outcome
@Suppress("UNCHECKED_CAST")
internal fun <T, R> ScopedCoroutine<T>.resumeInScope(receiver: R, block: suspend (R) -> T): Any? {
    // The block runs with this scoped coroutine as its continuation, so a later resume completes
    // this coroutine.
    val state = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // A synchronous throw is wrapped as a state so it goes through the same completion path as
        // a result.
        CompletedWithException(e)
    }
    // A suspended block finishes later through this coroutine, so no state is recorded now.
    if (state == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val result = completeResult(state)
    return when {
        // RETRY from completeResult means the coroutine is still waiting on children, so the
        // caller is told it suspended.
        result == ResultUtils.RETRY -> COROUTINE_SUSPENDED
        // An exceptional outcome is rethrown to the caller instead of being returned.
        result is CompletedWithException -> throw result.cause
        else -> ResultUtils.unwrap(result)
    }
}
