package coroutines.internal

import kotlin.coroutines.Continuation

/**
 * An empty array has nothing to change, so one instance can serve every caller.
 */
internal object EmptySlots {
    /**
     * Shared empty array of continuations.
     */
    @JvmField
    val EMPTY_RESUMES: Array<Continuation<Unit>?> = arrayOfNulls(0)
}
