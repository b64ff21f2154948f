package coroutines

import dispatch.TaskDispatcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * Completes this continuation with [e] and then rethrows [e].
 */
fun Continuation<*>.resumeWithException(e: Throwable) {
    // The failure is delivered to the continuation before the throw, so the caller still sees the
    // exception after the completion has been notified.
    this.resumeWith(Result.failure(e))
    throw e
}

/**
 * Resumes this continuation through its dispatcher; a failure completes [fatalCompletion].
 */
internal fun Continuation<Unit>.startCoroutineSafely(fatalCompletion: Continuation<*>) {
    try {
        // Interception happens here so the start goes through the context's dispatcher instead of
        // running on the caller's stack.
        TaskDispatcher.resumeCancellableWith(this.intercepted(), Result.success(Unit))
    } catch (e: Throwable) {
        // Any throw from dispatching is routed to the completion, which then rethrows it to this
        // caller.
        fatalCompletion.resumeWithException(e)
    }
}

/**
 * Use this function to start coroutine in a cancellable way, so that it can be cancelled
 * while waiting to be dispatched.
 */
internal fun <T> (suspend () -> T).startCoroutineCancellable(
    completion: Continuation<T>
) = runSafely(completion) {
    // The coroutine is created unintercepted and then intercepted, so it is queued on its
    // dispatcher and can be cancelled before it first runs.
    TaskDispatcher.resumeCancellableWith(createCoroutineUnintercepted(completion).intercepted(), Result.success(Unit))
}

/**
 * @suppress **This an internal API and should not be used from general code.**
 */
internal fun <R, T> (suspend (R) -> T).startCoroutineCancellableWithReceiver(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) = runSafely(completion) {
    // The onCancellation callback is passed along so it can run if the coroutine is cancelled
    // while still waiting for dispatch.
    TaskDispatcher.resumeCancellableWith(createCoroutineUnintercepted(receiver, completion).intercepted(), Result.success(Unit), onCancellation)
}

/**
 * Runs given block and completes completion with its exception if it occurs.
 */
private inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
    // A failure while creating or dispatching completes the completion with that exception, so the
    // coroutine does not stay unfinished.
    try {
        block()
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }
}
