@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.semaphore

import kotlinx.coroutines.CancelHandler

/**
 * Marks the semaphore cell at [index] as cancelled when the waiting acquisition is cancelled.
 */
internal class SemaphoreCancelHandler(
    private val segment: SemaphoreSegment,
    private val index: Int,
) : CancelHandler() {
    /**
     * Any cause, including null, marks the same cell cancelled; the cause itself is ignored.
     */
    override fun invoke(cause: Throwable?) {
        segment.markCancelled(index)
    }

    override fun toString(): String =
        "CancelSemaphoreAcquisitionHandler[$segment, $index]"
}
