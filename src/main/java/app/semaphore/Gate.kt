package app.semaphore

/**
 * Semaphore with [acquire] and [release] operations.
 */
internal interface Gate {
    
    /**
     * Acquires a permit.
     */
    suspend fun acquire()
    
    /**
     * Releases a permit, returning it into the semaphore.
     */
    fun release()
    
}
