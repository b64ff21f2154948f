/*
 * Computes the usable window size in pixels. From API 30 it is the window bounds minus
 * navigation-bar and display-cutout insets; before that, the display size from the deprecated
 * getSize.
 */
package app.util2

import android.graphics.Insets
import android.graphics.Point
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager

fun WindowManager.getUsableScreenSize(): Point {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
		val windowMetrics = currentWindowMetrics
		val windowInsets = windowMetrics.windowInsets
		var insets = windowInsets.getInsets(WindowInsets.Type.navigationBars())
		// Insets.max keeps the larger value per side, so a side covered by both the nav bar and
		// the cutout is subtracted once. A bottom bar of 48 and a top cutout of 80 take 128 off
		// the height.
		windowInsets.displayCutout?.let {
			insets =
				Insets.max(insets, Insets.of(it.safeInsetLeft, it.safeInsetTop, it.safeInsetRight, it.safeInsetBottom))
		}
		val insetsWidth = insets.right + insets.left
		val insetsHeight = insets.top + insets.bottom
		return Point(
			windowMetrics.bounds.width() - insetsWidth,
			windowMetrics.bounds.height() - insetsHeight
		)
	} else {
		val point = Point()
		@Suppress("DEPRECATION")
		defaultDisplay.getSize(point)
		return point
	}
}
