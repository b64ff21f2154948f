package coroutines.internal

import kotlin.coroutines.Continuation

/**
 * F is the type passed in; SlotPool passes itself to both methods while holding its own lock.
 */
public abstract class Slot<F : Any> {
    /**
     * Allocates the slot for collection and returns `true`,
     * or returns `false` if it is already in use.
     *
     * Warning: this method is invoked under the lock of the [SlotPool].
     */
    abstract fun tryAllocate(flow: F): Boolean

    /**
     * Frees the slot and returns the continuations to resume once the lock is released.
     *
     * Warning: this method is invoked under the lock of the [SlotPool].
     */
    abstract fun takeResumes(flow: F): Array<Continuation<Unit>?>
}
