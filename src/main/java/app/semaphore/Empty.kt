/*
 * Wraps a lock owner value, and shows it in toString as Empty[...].
 */
package app.semaphore

import kotlin.jvm.JvmField

internal class Empty(@JvmField val locked: Any?) {
    override fun toString(): String = "Empty[$locked]"
}
