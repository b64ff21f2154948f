/*
 * Hands out reusable collector slots under the pool's lock and frees them again. acquire creates a
 * two-element array on first use, doubles it once the allocated count reaches its size, then scans
 * round-robin from the cursor, creating missing slots, until one accepts tryAllocate. release
 * decrements the count, resets the cursor when it reaches zero, and resumes the continuations from
 * takeResumes only after leaving the lock.
 */
package coroutines.internal

public abstract class SlotPool<S : Slot<in SlotPool<*>>> {
    var slots: Array<S?>? = null
        private set
    private var allocated = 0
    private var cursor = 0

    abstract fun createSlot(): S
    abstract fun createSlots(size: Int): Array<S?>

    fun acquire(): S = synchronized(this) {
        var cs = slots
        if (cs == null) {
            cs = createSlots(2)
            slots = cs
        } else if (allocated >= cs.size) {
            @Suppress("UNCHECKED_CAST")
            val os = cs.copyOf(cs.size * 2) as Array<S?>
            slots = os
            cs = os
        }
        var c = cursor
        var slot: S
        do {
            val existing = cs[c]
            if (existing == null) {
                slot = createSlot()
                cs[c] = slot
            } else {
                slot = existing
            }
            if (++c >= cs.size) c = 0
        } while (!slot.tryAllocate(this@SlotPool))
        cursor = c
        allocated++
        slot
    }

    fun release(slot: S) {
        val continuations = synchronized(this@SlotPool) {
            allocated--
            if (allocated == 0) cursor = 0
            slot.takeResumes(this@SlotPool)
        }
        for (c in continuations) {
            if (c != null) {
                c.resumeWith(Result.success(Unit))
            }
        }
    }

    val nCollectors: Int
        get() = allocated
}
