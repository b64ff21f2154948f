/*
 * Holds a block of segmentSize atomic semaphore cells, chained to earlier segments through the
 * Segment base. When a waiter is cancelled, its cell gets cancelledState.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.semaphore

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlinx.coroutines.internal.Segment

internal class SemaphoreSegment(
    id: Long,
    prev: SemaphoreSegment?,
    pointers: Int,
) : Segment<SemaphoreSegment>(id, prev, pointers) {
    val cells = AtomicReferenceArray<Any?>(segmentSize)
    override val maxSlots get() = segmentSize
    
    fun markCancelled(index: Int) {
        cells.set(index, cancelledState)
        // Reports the freed slot to the Segment base.
        onSlotCleaned()
    }
    
    override fun toString() = "SemaphoreSegment[id=$id, hashCode=${hashCode()}]"
}
