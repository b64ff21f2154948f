package app.util2

import android.text.format.DateUtils
import java.util.Date

/**
 * The date relative to now, as "5 minutes ago", "yesterday" or "in 3 days".
 */
fun Date.formatRelative(): String =
    DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

/**
 * The full date and time in the device's locale, as "June 5, 2023 at 9:27:00 AM".
 */
fun Date.formatFullTimestamp(): String =
    java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.LONG, java.text.DateFormat.MEDIUM).format(this)

/**
 * The date alone in the device's locale's short form, as "6/5/23".
 */
fun Date.formatShortDate(): String =
    java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(this)
