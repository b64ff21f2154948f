/*
 * Converts dp to truncated px and px to rounded dp using density.
 */
package ui.util

import android.util.DisplayMetrics

fun DisplayMetrics.dpToPx(dp: Float) = (dp * this.density).toInt()

fun DisplayMetrics.pxToDp(pixel: Int) = (pixel / this.density)
    .let { Math.rint(it.toDouble()) }
    .toFloat()
