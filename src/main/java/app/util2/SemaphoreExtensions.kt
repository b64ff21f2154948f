/*
 * Lets callers release a coroutine Semaphore without first checking whether they still hold a
 * permit.
 */
package app.util2

import kotlinx.coroutines.sync.Semaphore

/**
 * Gives a permit back; when none is held (release would throw IllegalStateException) it does
 * nothing.
 */
fun Semaphore.releaseQuietly() {
    try {
        release()
    } catch (e: IllegalStateException) {
        // no permit was held
    }
}
