@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.semaphore

import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.sync.MutexImpl

/**
 * Each Symbol is a distinct marker compared by identity, so no owner value can collide with it.
 */
private val LOCK_FAIL = Symbol("LOCK_FAIL")

private val UNLOCK_FAIL = Symbol("UNLOCK_FAIL")

private val LOCKED = Symbol("LOCKED")

private val UNLOCKED = Symbol("UNLOCKED")

private val EMPTY_LOCKED = Empty(LOCKED)

private val EMPTY_UNLOCKED = Empty(UNLOCKED)

/**
 * Creates a [Mutex] instance.
 *
 * @param locked initial state of the mutex.
 */
fun Mutex(locked: Boolean = false): Mutex = MutexImpl(locked)
