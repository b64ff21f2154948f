package app.semaphore

/**
 * Mutual exclusion for coroutines, with an optional owner token.
 */
interface Mutex {
    
    /**
     * Acquires the lock for the given owner.
     */
    suspend fun lock(owner: Any?)
    
    /**
     * Releases the lock held by the given owner.
     */
    fun unlock(owner: Any?)
    
}
