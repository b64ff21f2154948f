/*
 * Rebuilds the root detected screen's arguments from a Bundle, requiring one LandingDirections
 * value under "direction"; a missing key or a null value throws IllegalArgumentException.
 */
package app.navigation.rootdetected

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import asp.lockmail.scenes.enrollment.landing.LandingDirections
import java.io.Serializable

data class RootDetectedFragmentArgs(
	val direction: LandingDirections,
) : NavArgs {
	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): RootDetectedFragmentArgs {
			// This is set before reading so the Bundle can restore the app-defined
			// LandingDirections type.
			bundle.classLoader = RootDetectedFragmentArgs::class.java.classLoader
			val __direction : LandingDirections?
			if (bundle.containsKey("direction")) {
				// This check depends only on LandingDirections' type; if it were neither
				// Parcelable nor Serializable, every call would throw
				// UnsupportedOperationException.
				if (Parcelable::class.java.isAssignableFrom(LandingDirections::class.java) ||
						Serializable::class.java.isAssignableFrom(LandingDirections::class.java)) {
					// A stored value of another type throws ClassCastException here.
					__direction = bundle.get("direction") as LandingDirections?
				} else {
					throw UnsupportedOperationException(LandingDirections::class.java.name +
					" must implement Parcelable or Serializable or must be an Enum.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"direction\" is missing and does not have an android:defaultValue")
			}
			if (__direction == null) {
				throw IllegalArgumentException("Argument \"direction\" is marked as non-null but was passed a null value.")
			}
			return RootDetectedFragmentArgs(__direction)
		}
	}
}
