/*
 * Derives a notification id from current epoch milliseconds modulo Int.MAX_VALUE.
 */
package ui.util

import android.app.Notification
import java.util.Date

fun Notification.newNotificationId(): Int {
    return (Date().time % Int.MAX_VALUE).toInt()
}
