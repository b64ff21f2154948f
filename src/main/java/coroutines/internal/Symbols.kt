/*
 * Holds three shared marker constants, each a c0_2 built from a label.
 */
package coroutines.internal

import m9.c0_2

internal object Symbols {
    @JvmField val NULL_SYMBOL = c0_2("NULL")
    @JvmField val UNINITIALIZED_SYMBOL = c0_2("UNINITIALIZED")
    @JvmField val DONE_SYMBOL = c0_2("DONE")
}
