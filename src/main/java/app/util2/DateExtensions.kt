package app.util2

import android.text.format.DateUtils
import java.util.Date

/**
 * The date relative to now, as "5 minutes ago", "yesterday" or "in 3 days".
 */
fun Date.formatRelative(): String =
    DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
