package util

import kotlinx.coroutines.sync.Semaphore

/**
 * Releases a permit; a release with no permit held is ignored instead of throwing.
 */
fun Semaphore.releaseQuietly() {
    try {
        release()
    } catch (e: IllegalStateException) {
    }
}
