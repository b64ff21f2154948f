/*
 * Shortcut to the display metrics of a context's resources.
 */
package ui.util

import android.content.Context
import android.util.DisplayMetrics

fun Context.getDisplayMetrics(): DisplayMetrics = this.resources.displayMetrics
