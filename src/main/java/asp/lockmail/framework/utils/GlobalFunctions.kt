package asp.lockmail.framework.utils

import app.random.ForegroundTracker

import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

/**
 * Runs a suspending block on the given context while the app is marked as in the foreground, and
 * returns the block's result.
 */
suspend fun <T> runInBackgroundWithContext(context: CoroutineContext, method: suspend() -> T): T {
    return withContext(context) {
        ForegroundTracker.getInstance().enterForeground()
        return@withContext try {
            method()
        }
        finally {
            // Runs on success, exception or cancellation, so enter and leave calls stay paired.
            ForegroundTracker.getInstance().leaveForeground()
        }
    }
}
