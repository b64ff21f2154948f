package extensions

import java.util.Calendar
import java.util.Date

/**
 * Midnight at the start of this date's day, in the device's time zone.
 */
fun Date.startOfDay(): Date =
    Calendar.getInstance().apply {
        time = this@startOfDay
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time
