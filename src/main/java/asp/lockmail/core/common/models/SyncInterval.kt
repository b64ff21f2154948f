/*
 * Holds a sync window length in seconds, matches it to a preset by exact value, and turns it into
 * the earliest date to sync from. The type is recomputed from value on every read, so ordering and
 * getDate always follow the stored number.
 */
package asp.lockmail.core.common.models

import java.util.Date
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit

class SyncInterval : Comparable<SyncInterval> {
    val value: Long
    enum class SyncIntervalType(val rawValue: Int) {
        Unknown(-1),
        OneWeek (0),
        OneMonth (1),
        ThreeMonths (2),
        SixMonths (3),
        All (4)
    }

    private fun convertValueToType(): SyncIntervalType {
        // Only exact matches pick a preset; any other number, such as 604801, falls to Unknown.
        return when (value) {
            604800L -> {
                SyncIntervalType.OneWeek
            }

            2628000L -> {
                SyncIntervalType.OneMonth
            }

            7884000L -> {
                SyncIntervalType.ThreeMonths
            }

            15768000L -> {
                SyncIntervalType.SixMonths
            }

            -1L -> {
                SyncIntervalType.All
            }

            else -> {
                SyncIntervalType.Unknown
            }
        }
    }

    constructor(value: Long) {
        this.value = value
    }

    constructor(value: String) {
        // Throws NumberFormatException when the text is not a whole number.
        this.value = value.toLong()
    }

    fun getDate(): Date {
        return if (type == SyncIntervalType.All) {
            GregorianCalendar(2019, 0, 1).time
        } else {
            // Value is in seconds, so 604800 becomes 604800000 ms taken off the current time.
            val timeIntervalAgo = TimeUnit.SECONDS.toMillis(this.value)
            Date(Date().time - timeIntervalAgo)
        }
    }

    override fun compareTo(other: SyncInterval): Int {
        // Orders by preset rank, not by seconds, so two Unknown values compare equal and Unknown
        // sorts first.
        return this.type.rawValue.compareTo(other.type.rawValue)
    }

    val type: SyncIntervalType
        get() = convertValueToType()

    override fun toString(): String {
        return this.value.toString()
    }
}
