/*
 * Contract for anything that can be switched between locked and unlocked.
 */
package app.lock

interface Lockable {
    fun lock()
    fun unlock()
}
